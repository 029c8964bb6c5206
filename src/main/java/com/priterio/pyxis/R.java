package com.priterio.pyxis;

public final class R {
	
	public static final class style{
		public static final int AppBaseTheme = 0x7f0b000b;
		public static final int AppTheme = 0x7f0b000c;
	}
	
	public static final class drawable{
		public static final int ic_launcher = 2130837671;
	}
}

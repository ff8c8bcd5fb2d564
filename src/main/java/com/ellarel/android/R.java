package com.ellarel.android;

public final class R {
	public static final class string {
		public static final int app_name = 0x7f080170;
	}
	public static final class style {
		public static final int AppBaseTheme = 0x7f0a00af;
		public static final int AppTheme = 0x7f0a00b0;
	}
	public static final class drawable {
		public static final int ic_launcher = 0x7f0201d3;
	}
}

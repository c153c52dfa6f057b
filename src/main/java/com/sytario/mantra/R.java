package com.sytario.mantra;

public final class R {
    public static final class anim {
        public static final int custom_anim=0x7f040000;
        public static final int fade_in=0x7f040001;
        public static final int fade_in2=0x7f040002;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int a5=0x7f020000;
        public static final int a50=0x7f020001;
        public static final int a6=0x7f020002;
        public static final int a7=0x7f020003;
        public static final int a8=0x7f020004;
        public static final int a9=0x7f020005;
        public static final int ic_launcher=0x7f020006;
        public static final int icon=0x7f020007;
        public static final int images=0x7f020008;
        public static final int img_play=0x7f020009;
        public static final int splash=0x7f02000a;
        public static final int stop=0x7f02000b;
        public static final int stop_img=0x7f02000c;
        public static final int vertical=0x7f02000d;
    }
    public static final class id {
        public static final int adView1=0x7f090001;
        public static final int but16=0x7f09000d;
        public static final int but20=0x7f09000f;
        public static final int but4=0x7f090009;
        public static final int but8=0x7f09000b;
        public static final int imageView1=0x7f090000;
        public static final int layout_matra=0x7f090004;
        public static final int layout_root=0x7f090010;
        public static final int linearlay=0x7f090005;
        public static final int menu_settings=0x7f090011;
        public static final int play_stop=0x7f09000e;
        public static final int scrolvisible=0x7f090002;
        public static final int stop=0x7f09000a;
        public static final int tableRow1=0x7f090008;
        public static final int tableRow2=0x7f09000c;
        public static final int textView1=0x7f090006;
        public static final int tv_count=0x7f090007;
        public static final int tv_mantra=0x7f090003;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int popup=0x7f030001;
        public static final int splashscreen=0x7f030002;
    }
    public static final class menu {
        public static final int activity_main=0x7f080000;
    }
    public static final class raw {
        public static final int a1=0x7f050000;
        public static final int gayatri_mantra=0x7f050001;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int hello_world=0x7f060001;
        public static final int menu_settings=0x7f060002;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppTheme=0x7f070001;
    }
}

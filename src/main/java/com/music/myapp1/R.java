package com.music.myapp1;

public final class R {
    public static final class attr {
    }
    public static final class dimen {
        public static final int padding_large=0x7f040002;
        public static final int padding_medium=0x7f040001;
        public static final int padding_small=0x7f040000;
    }
    public static final class drawable {
        public static final int back=0x7f020000;
        public static final int background=0x7f020001;
        public static final int checkbox_on_off=0x7f020002;
        public static final int forward=0x7f020003;
        public static final int ic_action_search=0x7f020004;
        public static final int ic_launcher=0x7f020005;
        public static final int icon=0x7f020006;
        public static final int img=0x7f020007;
        public static final int intro=0x7f020008;
        public static final int list=0x7f020009;
        public static final int music=0x7f02000a;
        public static final int musico=0x7f02000b;
        public static final int musicx=0x7f02000c;
        public static final int mylist=0x7f02000d;
        public static final int mylisto=0x7f02000e;
        public static final int mylistoo=0x7f02000f;
        public static final int mylistx=0x7f020010;
        public static final int mylistxx=0x7f020011;
        public static final int pause=0x7f020012;
        public static final int start=0x7f020013;
        public static final int stop=0x7f020014;
    }
    public static final class id {
        public static final int alImg=0x7f08000d;
        public static final int chk=0x7f080010;
        public static final int img=0x7f08000e;
        public static final int linear1=0x7f080000;
        public static final int linear2=0x7f080002;
        public static final int list01=0x7f080001;
        public static final int list02=0x7f080003;
        public static final int menu_settings=0x7f080011;
        public static final int next=0x7f080009;
        public static final int pause=0x7f080007;
        public static final int pre=0x7f080005;
        public static final int seekbar=0x7f08000a;
        public static final int start=0x7f080006;
        public static final int stop=0x7f080008;
        public static final int suffle=0x7f08000c;
        public static final int text=0x7f08000f;
        public static final int timepicker=0x7f08000b;
        public static final int txt=0x7f080004;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int activity_main2=0x7f030001;
        public static final int intro=0x7f030002;
        public static final int item=0x7f030003;
    }
    public static final class menu {
        public static final int activity_main=0x7f070000;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
        public static final int hello_world=0x7f050001;
        public static final int menu_settings=0x7f050002;
        public static final int title_activity_main=0x7f050003;
    }
    public static final class style {
        public static final int AppTheme=0x7f060000;
    }
}

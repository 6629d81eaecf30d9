package com.torreza.multiuseflashlight;

public final class R {
    public static final class animator {
        public static final int leftanimation=0x7f040000;
        public static final int rightanimation=0x7f040001;
    }
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050000;
        public static final int activity_vertical_margin=0x7f050001;
    }
    public static final class drawable {
        public static final int backgroud2=0x7f020000;
        public static final int exit=0x7f020001;
        public static final int ic_launcher=0x7f020002;
        public static final int mainscroll=0x7f020003;
        public static final int number=0x7f020004;
        public static final int number2=0x7f020005;
        public static final int off=0x7f020006;
        public static final int on=0x7f020007;
        public static final int option=0x7f020008;
        public static final int screenbattery=0x7f020009;
        public static final int screenbatterylow=0x7f02000a;
        public static final int screenlight=0x7f02000b;
        public static final int sleft1=0x7f02000c;
        public static final int sleft2=0x7f02000d;
        public static final int sleft3=0x7f02000e;
        public static final int sleft4=0x7f02000f;
        public static final int sleft5=0x7f020010;
        public static final int sleft6=0x7f020011;
        public static final int sleft7=0x7f020012;
        public static final int sleft8=0x7f020013;
        public static final int sleft9=0x7f020014;
        public static final int sright1=0x7f020015;
        public static final int sright2=0x7f020016;
        public static final int sright3=0x7f020017;
        public static final int sright4=0x7f020018;
        public static final int sright5=0x7f020019;
        public static final int sright6=0x7f02001a;
        public static final int sright7=0x7f02001b;
        public static final int sright8=0x7f02001c;
        public static final int sright9=0x7f02001d;
        public static final int swipe=0x7f02001e;
        public static final int swipetochange=0x7f02001f;
    }
    public static final class id {
        public static final int action_settings=0x7f09000b;
        public static final int back=0x7f090009;
        public static final int battery=0x7f090006;
        public static final int batteryImage=0x7f090004;
        public static final int exitB=0x7f09000a;
        public static final int imageView1=0x7f090002;
        public static final int imageView3=0x7f090007;
        public static final int intervalText=0x7f090003;
        public static final int main=0x7f090008;
        public static final int onoffButton=0x7f090001;
        public static final int screenlight=0x7f090005;
        public static final int scroller=0x7f090000;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int screenmode=0x7f030001;
    }
    public static final class menu {
        public static final int main=0x7f080000;
    }
    public static final class string {
        public static final int action_settings=0x7f060001;
        public static final int app_name=0x7f060000;
        public static final int hello_world=0x7f060002;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppTheme=0x7f070001;
    }
}

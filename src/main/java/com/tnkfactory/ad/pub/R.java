package com.tnkfactory.ad.pub;

public final class R {
    private R() {}

    public static final class drawable {
        private drawable() {}
        public static int btn_close_shape = 0x7f08009c;
        public static int btn_close_timer = 0x7f08009d;
        public static int btn_pause = 0x7f08009e;
        public static int btn_play = 0x7f08009f;
        public static int btn_video_play = 0x7f0800a4;
        public static int btn_video_volume = 0x7f0800a5;
        public static int btn_vol_off = 0x7f0800a6;
        public static int btn_vol_on = 0x7f0800a7;
    }
    public static final class string {
        private string() {}
        public static int app_name = 0x7f120046;
    }
    public static final class attr {
        private attr() {}
        public static int placement_id = 0x7f0401c9;
    }
    public static final class styleable {
        private styleable() {}
        public static int[] AdView = {
        	0x7f0401c9
        };
        public static int AdView_placement_id = 0;
    }
}

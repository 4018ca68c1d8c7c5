package com.calveria.msensor;

public final class R {
    public static final class attr {
        public static final int backgroundColor = 2130771968;
        public static final int keywords = 2130771971;
        public static final int primaryTextColor = 2130771969;
        public static final int refreshInterval = 2130771972;
        public static final int secondaryTextColor = 2130771970;
    }
    public static final class drawable {
        public static final int background = 2130837504;
        public static final int btn_pressed = 2130837505;
        public static final int checkbox_checked = 2130837506;
        public static final int checkbox_unchecked = 2130837507;
        public static final int divider = 2130837508;
        public static final int eighty = 2130837509;
        public static final int emf_detector = 2130837510;
        public static final int fifty = 2130837511;
        public static final int fourty = 2130837512;
        public static final int gopro = 2130837513;
        public static final int hundred = 2130837514;
        public static final int icon = 2130837515;
        public static final int metal_detector = 2130837516;
        public static final int ninty = 2130837517;
        public static final int onover = 2130837518;
        public static final int push_icon = 2130837519;
        public static final int seperator1 = 2130837520;
        public static final int setting_icon = 2130837521;
        public static final int seventy = 2130837522;
        public static final int sixty = 2130837523;
        public static final int ten = 2130837524;
        public static final int thirty = 2130837525;
        public static final int twenty = 2130837526;
        public static final int zero = 2130837527;
    }
    public static final class id {
        public static final int SensitivityVal = 2131099675;
        public static final int ad = 2131099650;
        public static final int bottomlayout = 2131099670;
        public static final int btn_magnet = 2131099653;
        public static final int chkNotification = 2131099672;
        public static final int chkUndo = 2131099678;
        public static final int goPro = 2131099651;
        public static final int header = 2131099664;
        public static final int image = 2131099668;
        public static final int imageView = 2131099648;
        public static final int imglayout = 2131099667;
        public static final int lyt_magnet = 2131099652;
        public static final int lyt_metal = 2131099654;
        public static final int notifications_main_label = 2131099673;
        public static final int notifications_sub_label = 2131099674;
        public static final int seekbar = 2131099676;
        public static final int setings = 2131099671;
        public static final int temp = 2131099663;
        public static final int textView = 2131099649;
        public static final int txtDivider = 2131099677;
        public static final int txtPercent = 2131099661;
        public static final int txtemfval = 2131099666;
        public static final int txtlayout = 2131099665;
        public static final int txtper = 2131099669;
        public static final int undo_main_label = 2131099679;
        public static final int undo_sub_label = 2131099680;
        public static final int unit = 2131099662;
        public static final int xLable = 2131099658;
        public static final int xVal = 2131099655;
        public static final int yLable = 2131099659;
        public static final int yVal = 2131099656;
        public static final int zLable = 2131099660;
        public static final int zVal = 2131099657;
    }
    public static final class layout {
        public static final int airpush_notify = 2130903040;
        public static final int home_screen = 2130903041;
        public static final int magnetic_screen = 2130903042;
        public static final int metaldetector_screen = 2130903043;
        public static final int notification_settings_row = 2130903044;
        public static final int sensitivity_setting_row = 2130903045;
        public static final int seprator_row = 2130903046;
        public static final int settings_list = 2130903047;
        public static final int undo_settings_row = 2130903048;
    }
    public static final class raw {
        public static final int tone = 2130968576;
    }
    public static final class string {
        public static final int CheckSoundOn = 2131034119;
        public static final int DefaultVibration = 2131034117;
        public static final int SoundSettings = 2131034113;
        public static final int UseTesla = 2131034115;
        public static final int Vibrate = 2131034114;
        public static final int app_name = 2131034112;
        public static final int keepSoundOn = 2131034118;
        public static final int volume = 2131034116;
        public static final int volumeSensiivity = 2131034120;
    }
    public static final class styleable {
        public static final int[] com_admob_android_ads_AdView = { 2130771968, 2130771969, 2130771970, 2130771971, 2130771972 };
        public static final int com_admob_android_ads_AdView_backgroundColor = 0;
        public static final int com_admob_android_ads_AdView_keywords = 3;
        public static final int com_admob_android_ads_AdView_primaryTextColor = 1;
        public static final int com_admob_android_ads_AdView_refreshInterval = 4;
        public static final int com_admob_android_ads_AdView_secondaryTextColor = 2;
    }
}

package androidx.cardview;

public final class R
{
    private R() {}
    
    public static final class attr
    {
        public final static int cardBackgroundColor = 2130968747;
        public final static int cardCornerRadius = 2130968748;
        public final static int cardElevation = 2130968749;
        public final static int cardMaxElevation = 2130968751;
        public final static int cardPreventCornerOverlap = 2130968752;
        public final static int cardUseCompatPadding = 2130968753;
        public final static int cardViewStyle = 2130968754;
        public final static int contentPadding = 2130968886;
        public final static int contentPaddingBottom = 2130968887;
        public final static int contentPaddingLeft = 2130968888;
        public final static int contentPaddingRight = 2130968889;
        public final static int contentPaddingTop = 2130968890;

        private attr() {}
    }

    public static final class color
    {
        public final static int cardview_dark_background = 2131099721;
        public final static int cardview_light_background = 2131099722;
        public final static int cardview_shadow_end_color = 2131099723;
        public final static int cardview_shadow_start_color = 2131099724;

        private color() {}
    }

    public static final class dimen
    {
        public final static int cardview_compat_inset_shadow = 2131165323;
        public final static int cardview_default_elevation = 2131165324;
        public final static int cardview_default_radius = 2131165325;

        private dimen() {}
    }

    public static final class style
    {
        public final static int Base_CardView = 2131820566;
        public final static int CardView = 2131820785;
        public final static int CardView_Dark = 2131820786;
        public final static int CardView_Light = 2131820787;

        private style() {}
    }

    public static final class styleable
    {
        public final static int[] CardView = {16843071, 16843072, 2130968747, 2130968748, 2130968749, 2130968751, 2130968752, 2130968753, 2130968886, 2130968887, 2130968888, 2130968889, 2130968890};
        public final static int CardView_android_minHeight = 1;
        public final static int CardView_android_minWidth = 0;
        public final static int CardView_cardBackgroundColor = 2;
        public final static int CardView_cardCornerRadius = 3;
        public final static int CardView_cardElevation = 4;
        public final static int CardView_cardMaxElevation = 5;
        public final static int CardView_cardPreventCornerOverlap = 6;
        public final static int CardView_cardUseCompatPadding = 7;
        public final static int CardView_contentPadding = 8;
        public final static int CardView_contentPaddingBottom = 9;
        public final static int CardView_contentPaddingLeft = 10;
        public final static int CardView_contentPaddingRight = 11;
        public final static int CardView_contentPaddingTop = 12;

        private styleable() {}
    }
}

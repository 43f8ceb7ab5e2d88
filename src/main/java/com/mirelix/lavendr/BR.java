package com.mirelix.lavendr;

/**
 * Binding variable ids, as the mapper names them (DataBinderMapperImpl.InnerBrLookup).
 */
public class BR {
    public static final int _all = 0;
    public static final int alwaysShowNameAndAge = 1;
    public static final int alwaysShowPhotos = 2;
    public static final int body = 3;
    public static final int buttonText = 4;
    public static final int chatBotAnswersAdapter = 5;
    public static final int checkRes = 6;
    public static final int clickListener = 7;
    public static final int clickListeners = 8;
    public static final int description = 9;
    public static final int discount = 10;
    public static final int handler = 11;
    public static final int hideIcon = 12;
    public static final int imageRes = 13;
    public static final int index = 14;
    public static final int isAdded = 15;
    public static final int item = 16;
    public static final int items = 17;
    public static final int lastChecked = 18;
    public static final int listener = 19;
    public static final int loading = 20;
    public static final int mapKey = 21;
    public static final int onFilterChange = 22;
    public static final int playing = 23;
    public static final int position = 24;
    public static final int premium = 25;
    public static final int pride = 26;
    public static final int privatePhotos = 27;
    public static final int privatePhotosVisible = 28;
    public static final int profile = 29;
    public static final int season = 30;
    public static final int show = 31;
    public static final int showButton = 32;
    public static final int song = 33;
    public static final int status = 34;
    public static final int title = 35;
    public static final int useDarkTheme = 36;
    public static final int user = 37;
    public static final int verificationView = 38;
    public static final int view = 39;
    public static final int viewModel = 40;
    public static final int visiblePhotoCount = 41;
    /** The view model variable, set by callers as vm. */
    public static final int vm = viewModel;
}

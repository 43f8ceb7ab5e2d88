/*
 * Turns a layout resource id and its inflated root view into the matching ViewDataBinding, and
 * answers two reverse lookups: tag to layout id, and property id to name. getDataBinder maps the
 * R.layout id to a code from 1 to 147 through layoutIdsByCode and demands a tag on the root view.
 * It then passes the code to one of three factory methods, chosen by blocks of fifty, and each
 * checks the exact tag string before constructing. The three lookup tables are static, filled once
 * by static initializers and only read afterwards, so adding a layout means changing
 * layoutIdsByCode, the factory switch and idByLayoutTag together.
 */
package com.mirelix.lavendr;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.databinding.UserProfileSectionBinding;
import app.databinding.FragmentContainerBinding;
import app.databinding.ChatFragmentBinding;
import app.databinding.ListStateBinding;
import app.databinding.ErrorStateBinding;
import app.databinding.ListScreenBinding2;
import app.databinding.ContainerToolbarBinding;
import app.databinding.EmptyStateBinding;
import app.databinding.OnboardingBinding2;
import app.databinding.StateButtonBinding;
import app.databinding.WebViewBinding;
import app.databinding.ListScreenBinding5;
import app.databinding.ActivityLocationBinding;
import app.databinding.TabbedContentBindingImpl;
import app.databinding.ToolbarContainerBindingImpl;
import app.databinding.TabPagerBinding;
import app.databinding.CropBinding2;
import app.databinding.ChatInputBinding;
import app.databinding.PremiumPlansBinding;
import app.databinding.ProfileBinding2;
import app.databinding.ProfileEditTabsBindingImpl;
import app.databinding.VerificationBinding2;
import app.databinding.ReportFragmentBinding;
import app.databinding.ActionButtonBinding5;
import app.databinding.ButtonsPanelBinding;
import app.databinding.ContainerBinding;
import app.databinding.ListToolbarBindingImpl;
import app.databinding.EditTextScreenBindingImpl;
import app.databinding.SignUpFormBinding;
import app.databinding.DetailBinding;
import app.databinding.PlayerOverlayBinding;
import app.databinding.SpecialOfferBinding;
import app.databinding.PlayerToolbarBinding;
import app.databinding.FragmentHostBindingImpl;
import app.databinding.MatchMessageBinding;
import app.databinding.VoiceMessageItemBinding;
import app.databinding.GiphyMessageBinding2;
import app.databinding.LocationMessageBinding;
import app.databinding.ChatPhotoItemBinding;
import app.databinding.ChatMessageTextBindingImpl;
import app.databinding.StickerMessageItemBindingImpl;
import app.databinding.ChatMessageBinding2;
import app.databinding.ChatMessageItemBinding2;
import app.databinding.VideoMessageBinding;
import app.databinding.ChatVideoMessageBinding2;
import app.databinding.VoiceMessageBinding;
import app.databinding.ChatMessageBindingImpl;
import app.databinding.GiphyMessageBinding;
import app.databinding.LocationMessageItemBinding;
import app.databinding.PhotoMessageBinding;
import app.databinding.ChatImageMessageBinding;
import app.databinding.SnapPhotoItemBinding;
import app.databinding.StickerMessageBinding;
import app.databinding.TextMessageItemBindingImpl;
import app.databinding.ChatUserAvatarBinding2;
import app.databinding.ChatMessageBinding3;
import app.databinding.ChatVideoMessageBinding;
import app.databinding.SnapMessageItemBinding;
import app.databinding.FacebookAlbumBinding2;
import app.databinding.FeedItemBinding2;
import app.databinding.SquareImageBinding2;
import app.databinding.InfoBoxContainerBinding;
import app.databinding.FeelingsBinding;
import app.databinding.ActionDialogBinding;
import app.databinding.ActionSheetBinding;
import app.databinding.SpotifySongBinding2;
import app.databinding.RetryInputBinding;
import app.databinding.ChangeEmailPasswordBinding;
import app.databinding.PasswordSettingsBinding;
import app.databinding.ConversationsBinding;
import app.databinding.SettingsScreenBinding2;
import app.databinding.TextInputBinding3;
import app.databinding.SongFormBinding;
import app.databinding.SettingsGroupsBinding;
import app.databinding.SettingsListBinding;
import app.databinding.MyProfileBinding;
import app.databinding.SettingsFragmentBinding;
import app.databinding.SpecialOfferBinding2;
import app.databinding.SettingsScreenBinding;
import app.databinding.ProfileFragmentBinding;
import app.databinding.MyProfileEditBinding;
import app.databinding.PremiumSettingsBinding;
import app.databinding.TextInputBinding2;
import app.databinding.RadioChoiceBinding;
import app.databinding.SliderBinding2;
import app.databinding.SettingsBinding2;
import app.databinding.RadioChoiceBinding2;
import app.databinding.TabsPagerBinding2;
import app.databinding.PlansBinding;
import app.databinding.ChatHeaderBinding2;
import app.databinding.CheckboxItemBinding;
import app.databinding.ConversationItemBinding2;
import app.databinding.NewLikeItemBinding;
import app.databinding.FacebookPhotoItemBinding;
import app.databinding.ClickableItemBinding;
import app.databinding.PhotoItemBinding;
import app.databinding.ItemToggleBinding;
import app.databinding.ItemFilterWhoLikesMeBinding;
import app.databinding.FeedCardBinding;
import app.databinding.PhotoCardBinding;
import app.databinding.ShimmerBinding3;
import app.databinding.ChatIconBinding;
import app.databinding.PhotoImageBinding;
import app.databinding.ItemPhraseEditBinding;
import app.databinding.LottieEmptyStateBinding;
import app.databinding.ProfilePhotoBinding2;
import app.databinding.ItemProfilePhotoLargeBinding;
import app.databinding.ProfilePhotosBinding;
import app.databinding.InstagramPhotoBinding;
import app.databinding.ReportReasonBinding2;
import app.databinding.IconTextBinding;
import app.databinding.PhotoItemBinding2;
import app.databinding.HeaderItemBinding;
import app.databinding.ProfileImageBinding2;
import app.databinding.ProfileCardBinding2;
import app.databinding.ItemTextBinding;
import app.databinding.LayoutConversationsArchiveEmptyBinding;
import app.databinding.LinearClickableBinding;
import app.databinding.EmailVerificationBinding2;
import app.databinding.SettingsActionsBinding;
import app.databinding.FilterWhoLikesMeBinding;
import app.databinding.WhoLikesMeBinding;
import app.databinding.CardActionBinding;
import app.databinding.ActionButtonBinding3;
import app.databinding.ShimmerBinding;
import app.databinding.ShimmerCardBinding;
import app.databinding.SimpleTextBinding;
import app.databinding.PhotoGridBinding2;
import app.databinding.CounterBinding;
import app.databinding.TitleBinding;
import app.databinding.DetailStatusBinding;
import app.databinding.SpotifySongBinding3;
import app.databinding.ItemInfoBinding;
import app.databinding.ConversationHeaderBinding;
import app.databinding.ToggleRowBindingImpl;
import app.databinding.SwitchItemBinding;
import app.databinding.ToggleTextBinding;
import app.databinding.SettingsRowBinding;
import app.databinding.ActionCardBinding2;
import app.databinding.ProfileActionBinding;
import app.databinding.FrameBinding;
import app.databinding.ButtonScreenBinding;
import app.databinding.CardButtonBinding;
import app.databinding.PhotoHeaderBindingImpl;
import app.databinding.ButtonItemBinding;
import app.databinding.LinearContainerBinding2;
import app.databinding.ClickableButtonBinding;

/**
 * Holds no instance state, because every method reads the static tables below, so one instance
 * behaves exactly like another. Codes, tag strings and binding classes are tied together only by
 * matching numbers and literal strings, which the compiler cannot check across the tables.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Holder for the property-name table. The JVM runs its static initializer only when brNames is
     * first touched, which in this class happens only through convertBrIdToString, so callers that
     * never ask for a name never pay for the 42 puts.
     */
    private abstract static class BrIdNames {
        /**
         * A raw SparseArray built with a generic constructor whose values are always Strings,
         * which is what lets convertBrIdToString cast. The initial capacity 42 equals the entry
         * count, ids 0 through 41 with no gaps.
         */
        static final SparseArray brNames = new SparseArray<String>(42);

        static {
            // Id 0 is "_all", and the other names take ids 1 to 41 in alphabetical order, so
            // inserting a name in the middle would renumber every id after it.
            brNames.put(0, "_all");
            brNames.put(1, "alwaysShowNameAndAge");
            brNames.put(2, "alwaysShowPhotos");
            brNames.put(3, "body");
            brNames.put(4, "buttonText");
            // Java string order compares by character code, so "chatBotAnswersAdapter" (5)
            // precedes "checkRes" (6) because 'a' sorts before 'e' at the third character.
            brNames.put(5, "chatBotAnswersAdapter");
            brNames.put(6, "checkRes");
            // clickListener (7) and clickListeners (8) are separate entries with separate ids, so
            // a lookup by id never mixes them up even though the names differ by one letter.
            brNames.put(7, "clickListener");
            brNames.put(8, "clickListeners");
            brNames.put(9, "description");
            brNames.put(10, "discount");
            brNames.put(11, "handler");
            brNames.put(12, "hideIcon");
            brNames.put(13, "imageRes");
            brNames.put(14, "index");
            brNames.put(15, "isAdded");
            // item (16) and items (17) follow the same rule: the shorter name sorts first because
            // it is a prefix of the longer one.
            brNames.put(16, "item");
            brNames.put(17, "items");
            brNames.put(18, "lastChecked");
            brNames.put(19, "listener");
            brNames.put(20, "loading");
            brNames.put(21, "mapKey");
            brNames.put(22, "onFilterChange");
            brNames.put(23, "playing");
            brNames.put(24, "position");
            brNames.put(25, "premium");
            brNames.put(26, "pride");
            // privatePhotos (27) precedes privatePhotosVisible (28) because a string sorts before
            // any longer string that starts with it, and show (31) and showButton (32) are placed
            // the same way.
            brNames.put(27, "privatePhotos");
            brNames.put(28, "privatePhotosVisible");
            brNames.put(29, "profile");
            brNames.put(30, "season");
            brNames.put(31, "show");
            brNames.put(32, "showButton");
            brNames.put(33, "song");
            brNames.put(34, "status");
            brNames.put(35, "title");
            brNames.put(36, "useDarkTheme");
            brNames.put(37, "user");
            // verificationView, view and viewModel keep ascending ids 38, 39 and 40, and
            // "verificationView" sorts before "view" because 'e' precedes 'i' at the second
            // character.
            brNames.put(38, "verificationView");
            brNames.put(39, "view");
            brNames.put(40, "viewModel");
            // visiblePhotoCount holds the highest id, 41. convertBrIdToString(42), or any negative
            // id, finds no key and returns null rather than throwing.
            brNames.put(41, "visiblePhotoCount");
        }
    }

    /**
     * Keys are R.layout resource ids and values are this class's own codes 1 to 147, one per
     * layout, assigned in alphabetical order of layout name. The initial capacity 147 equals the
     * number of puts below, so the backing arrays do not need to grow while the static block runs.
     */
    private static final SparseIntArray layoutIdsByCode = new SparseIntArray(147);

    static {
        // Numbering starts at 1 rather than 0 because SparseIntArray.get returns 0 for an absent
        // key, and getDataBinder reads 0 as "not one of these layouts".
        layoutIdsByCode.put(R.layout.activity_blocked_account, 1);
        layoutIdsByCode.put(R.layout.activity_change_email, 2);
        layoutIdsByCode.put(R.layout.activity_chat, 3);
        layoutIdsByCode.put(R.layout.activity_conversations_archive, 4);
        layoutIdsByCode.put(R.layout.activity_facebook_album_chooser, 5);
        layoutIdsByCode.put(R.layout.activity_facebook_photo_chooser, 6);
        layoutIdsByCode.put(R.layout.activity_feed, 7);
        layoutIdsByCode.put(R.layout.activity_fingerprint, 8);
        layoutIdsByCode.put(R.layout.activity_forgot_password, 9);
        layoutIdsByCode.put(R.layout.activity_frozen_account, 10);
        layoutIdsByCode.put(R.layout.activity_instagram_login, 11);
        layoutIdsByCode.put(R.layout.activity_instagram_photo_chooser, 12);
        layoutIdsByCode.put(R.layout.activity_location, 13);
        layoutIdsByCode.put(R.layout.activity_main, 14);
        layoutIdsByCode.put(R.layout.activity_my_settings, 15);
        layoutIdsByCode.put(R.layout.activity_photo_browse, 16);
        layoutIdsByCode.put(R.layout.activity_photo_upload, 17);
        layoutIdsByCode.put(R.layout.activity_phrases_edit, 18);
        layoutIdsByCode.put(R.layout.activity_premium, 19);
        layoutIdsByCode.put(R.layout.activity_profile, 20);
        layoutIdsByCode.put(R.layout.activity_profile_edit, 21);
        layoutIdsByCode.put(R.layout.activity_profile_verification, 22);
        layoutIdsByCode.put(R.layout.activity_report_user, 23);
        layoutIdsByCode.put(R.layout.activity_required_verification, 24);
        layoutIdsByCode.put(R.layout.activity_reset_password, 25);
        layoutIdsByCode.put(R.layout.activity_search_preferences, 26);
        layoutIdsByCode.put(R.layout.activity_share_feeling, 27);
        layoutIdsByCode.put(R.layout.activity_share_feeling_detail, 28);
        layoutIdsByCode.put(R.layout.activity_sign_in, 29);
        layoutIdsByCode.put(R.layout.activity_snap_photo, 30);
        layoutIdsByCode.put(R.layout.activity_snap_video, 31);
        layoutIdsByCode.put(R.layout.activity_special_offer_premium, 32);
        layoutIdsByCode.put(R.layout.activity_subscription_state, 33);
        // activity_travel closes the activity_ group at code 34, so every activity layout, codes 1
        // to 34, falls in the first factory block.
        layoutIdsByCode.put(R.layout.activity_travel, 34);
        // The adapter_chat_item_ layouts run from 35 to 58 and cross the first block boundary.
        // Codes 35 to 50 are built in createBindingsFirst and 51 to 58 in createBindingsSecond.
        layoutIdsByCode.put(R.layout.adapter_chat_item_match, 35);
        layoutIdsByCode.put(R.layout.adapter_chat_item_my_audio, 36);
        layoutIdsByCode.put(R.layout.adapter_chat_item_my_giphy, 37);
        layoutIdsByCode.put(R.layout.adapter_chat_item_my_location, 38);
        layoutIdsByCode.put(R.layout.adapter_chat_item_my_photo, 39);
        layoutIdsByCode.put(R.layout.adapter_chat_item_my_snap, 40);
        layoutIdsByCode.put(R.layout.adapter_chat_item_my_sticker, 41);
        layoutIdsByCode.put(R.layout.adapter_chat_item_my_text, 42);
        layoutIdsByCode.put(R.layout.adapter_chat_item_my_unsupported, 43);
        layoutIdsByCode.put(R.layout.adapter_chat_item_my_video, 44);
        layoutIdsByCode.put(R.layout.adapter_chat_item_my_video_snap, 45);
        layoutIdsByCode.put(R.layout.adapter_chat_item_other_audio, 46);
        layoutIdsByCode.put(R.layout.adapter_chat_item_other_chatbot, 47);
        layoutIdsByCode.put(R.layout.adapter_chat_item_other_giphy, 48);
        layoutIdsByCode.put(R.layout.adapter_chat_item_other_location, 49);
        // Code 50 is the last one handled by createBindingsFirst, because integer division gives
        // (50 - 1) / 50 = 0.
        layoutIdsByCode.put(R.layout.adapter_chat_item_other_photo, 50);
        // Code 51 starts the second block: (51 - 1) / 50 = 1, so adapter_chat_item_other_rating is
        // built in createBindingsSecond.
        layoutIdsByCode.put(R.layout.adapter_chat_item_other_rating, 51);
        layoutIdsByCode.put(R.layout.adapter_chat_item_other_snap, 52);
        layoutIdsByCode.put(R.layout.adapter_chat_item_other_sticker, 53);
        layoutIdsByCode.put(R.layout.adapter_chat_item_other_text, 54);
        layoutIdsByCode.put(R.layout.adapter_chat_item_other_typing, 55);
        layoutIdsByCode.put(R.layout.adapter_chat_item_other_unsupported, 56);
        layoutIdsByCode.put(R.layout.adapter_chat_item_other_video, 57);
        layoutIdsByCode.put(R.layout.adapter_chat_item_other_video_snap, 58);
        layoutIdsByCode.put(R.layout.adapter_facebook_album_chooser_item, 59);
        layoutIdsByCode.put(R.layout.adapter_notification_list_item, 60);
        layoutIdsByCode.put(R.layout.adapter_profile_instagram_photo_show_more, 61);
        layoutIdsByCode.put(R.layout.adapter_share_feeling_footer, 62);
        layoutIdsByCode.put(R.layout.adapter_share_feeling_item, 63);
        // The two dialog_ layouts take codes 64 and 65, after adapter_share_feeling_item and
        // before favorite_song_item in name order.
        layoutIdsByCode.put(R.layout.dialog_base_bottom, 64);
        layoutIdsByCode.put(R.layout.dialog_premium_bottom, 65);
        // favorite_song_item, code 66, is the only entry without an activity_, adapter_, dialog_,
        // fragment_, item_, layout_ or placeholder_ prefix, and it sorts between dialog_ and
        // fragment_.
        layoutIdsByCode.put(R.layout.favorite_song_item, 66);
        layoutIdsByCode.put(R.layout.fragment_about_edit, 67);
        layoutIdsByCode.put(R.layout.fragment_change_email, 68);
        layoutIdsByCode.put(R.layout.fragment_change_password, 69);
        layoutIdsByCode.put(R.layout.fragment_conversation_list, 70);
        layoutIdsByCode.put(R.layout.fragment_delete_account_reasons, 71);
        layoutIdsByCode.put(R.layout.fragment_favorite_artists_edit, 72);
        layoutIdsByCode.put(R.layout.fragment_favorite_song_edit, 73);
        layoutIdsByCode.put(R.layout.fragment_logout_delete, 74);
        layoutIdsByCode.put(R.layout.fragment_multi_select_item_edit, 75);
        layoutIdsByCode.put(R.layout.fragment_my_account, 76);
        layoutIdsByCode.put(R.layout.fragment_my_settings, 77);
        layoutIdsByCode.put(R.layout.fragment_notification_list, 78);
        layoutIdsByCode.put(R.layout.fragment_notifications_settings, 79);
        layoutIdsByCode.put(R.layout.fragment_profile, 80);
        layoutIdsByCode.put(R.layout.fragment_profile_edit, 81);
        layoutIdsByCode.put(R.layout.fragment_search_preferences, 82);
        layoutIdsByCode.put(R.layout.fragment_single_item_edit, 83);
        layoutIdsByCode.put(R.layout.fragment_single_select_item_edit, 84);
        layoutIdsByCode.put(R.layout.fragment_slider_item_edit, 85);
        layoutIdsByCode.put(R.layout.fragment_theme_select, 86);
        layoutIdsByCode.put(R.layout.fragment_units_settings, 87);
        // fragment_who_likes_me (88) precedes fragment_who_likes_me_grid (89) for the same prefix
        // reason that orders the property names above.
        layoutIdsByCode.put(R.layout.fragment_who_likes_me, 88);
        layoutIdsByCode.put(R.layout.fragment_who_likes_me_grid, 89);
        layoutIdsByCode.put(R.layout.item_chat_header, 90);
        layoutIdsByCode.put(R.layout.item_checkbox_multi_select, 91);
        layoutIdsByCode.put(R.layout.item_conversation_list, 92);
        layoutIdsByCode.put(R.layout.item_conversation_list_new_like, 93);
        layoutIdsByCode.put(R.layout.item_facebook_photo_square, 94);
        layoutIdsByCode.put(R.layout.item_favorite_artist, 95);
        layoutIdsByCode.put(R.layout.item_favorite_artist_square, 96);
        layoutIdsByCode.put(R.layout.item_favorite_song, 97);
        layoutIdsByCode.put(R.layout.item_filter_who_likes_me, 98);
        layoutIdsByCode.put(R.layout.item_history_user_grid, 99);
        // Code 100 is the last of the second block: (100 - 1) / 50 = 1.
        layoutIdsByCode.put(R.layout.item_likes_user_grid, 100);
        // Code 101 opens the third block: (101 - 1) / 50 = 2, which routes
        // item_likes_user_grid_placeholder to createBindingsThird.
        layoutIdsByCode.put(R.layout.item_likes_user_grid_placeholder, 101);
        layoutIdsByCode.put(R.layout.item_pager_premium, 102);
        layoutIdsByCode.put(R.layout.item_photo_browse, 103);
        layoutIdsByCode.put(R.layout.item_phrase_edit, 104);
        layoutIdsByCode.put(R.layout.item_premium_profile, 105);
        layoutIdsByCode.put(R.layout.item_profile_photo, 106);
        layoutIdsByCode.put(R.layout.item_profile_photo_large, 107);
        layoutIdsByCode.put(R.layout.item_profile_photos_view_pager, 108);
        layoutIdsByCode.put(R.layout.item_profile_photos_view_pager_item, 109);
        layoutIdsByCode.put(R.layout.item_report_reason, 110);
        layoutIdsByCode.put(R.layout.item_special_offer_features_list, 111);
        layoutIdsByCode.put(R.layout.item_square_photo, 112);
        // The layout_ entries run from 113 to 145, all inside the third block, so changes to them
        // touch only createBindingsThird among the factories.
        layoutIdsByCode.put(R.layout.layout_banner_special_offer_christmas, 113);
        layoutIdsByCode.put(R.layout.layout_chat_media_uploading, 114);
        layoutIdsByCode.put(R.layout.layout_chat_notification, 115);
        layoutIdsByCode.put(R.layout.layout_conversation_header, 116);
        layoutIdsByCode.put(R.layout.layout_conversations_archive_empty, 117);
        layoutIdsByCode.put(R.layout.layout_conversations_notification_permission, 118);
        layoutIdsByCode.put(R.layout.layout_email_verification_status_box, 119);
        layoutIdsByCode.put(R.layout.layout_empty_instagram_info, 120);
        layoutIdsByCode.put(R.layout.layout_filter_bottom_sheet, 121);
        layoutIdsByCode.put(R.layout.layout_filter_likes_bottom_sheet, 122);
        layoutIdsByCode.put(R.layout.layout_location_permission, 123);
        layoutIdsByCode.put(R.layout.layout_notification_permission_rounded_box, 124);
        layoutIdsByCode.put(R.layout.layout_placeholder_grid_loading, 125);
        layoutIdsByCode.put(R.layout.layout_premium_alert_box, 126);
        layoutIdsByCode.put(R.layout.layout_premium_badge_title, 127);
        layoutIdsByCode.put(R.layout.layout_private_photos, 128);
        layoutIdsByCode.put(R.layout.layout_setting_big_feedback_banner, 129);
        layoutIdsByCode.put(R.layout.layout_settings_alert_box, 130);
        layoutIdsByCode.put(R.layout.layout_settings_favorite_artists_item, 131);
        layoutIdsByCode.put(R.layout.layout_settings_favorite_song_item, 132);
        layoutIdsByCode.put(R.layout.layout_settings_group_item, 133);
        layoutIdsByCode.put(R.layout.layout_settings_group_item_connected, 134);
        layoutIdsByCode.put(R.layout.layout_settings_group_item_switch, 135);
        layoutIdsByCode.put(R.layout.layout_settings_group_item_switch_premium, 136);
        layoutIdsByCode.put(R.layout.layout_settings_info_box, 137);
        layoutIdsByCode.put(R.layout.layout_settings_verification_item, 138);
        // Because the table is sorted by name, the four layout_stateful_ entries sit together as
        // codes 139 to 142. Renumbering any earlier entry would shift them and would require
        // matching changes to the case labels in createBindingsThird.
        layoutIdsByCode.put(R.layout.layout_stateful_empty, 139);
        layoutIdsByCode.put(R.layout.layout_stateful_error, 140);
        layoutIdsByCode.put(R.layout.layout_stateful_loading, 141);
        layoutIdsByCode.put(R.layout.layout_stateful_offline, 142);
        layoutIdsByCode.put(R.layout.layout_verification_done, 143);
        layoutIdsByCode.put(R.layout.layout_verification_profile_photo, 144);
        layoutIdsByCode.put(R.layout.layout_who_likes_me_empty, 145);
        layoutIdsByCode.put(R.layout.placeholder_layout_empty_notification, 146);
        // Code 147 is the largest, and (147 - 1) / 50 = 2, so the switch in getDataBinder never
        // sees a block index above 2 for any code in this table.
        layoutIdsByCode.put(R.layout.placeholder_layout_facebook_empty, 147);
    }

    /**
     * Returns a new one-element list that declares the androidx base adapters mapper as this
     * mapper's only dependency.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The capacity of 1 matches the single element added. Each call allocates a new list and a
        // new dependency mapper, so changing a returned list does not affect later calls.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    /**
     * Maps a property id to its name by reading BrIdNames, and the first call triggers that
     * holder's static initializer.
     */
    @Override
    public String convertBrIdToString(int id) {
        // SparseArray.get yields null for an id that was never put, and casting null to String is
        // allowed, so unknown ids return null instead of throwing. For example, 33 returns "song"
        // and 99 returns null.
        return (String) BrIdNames.brNames.get(id);
    }

    /**
     * Builds the binding for a single root view, or returns null when layoutId is not one of the
     * 147 layouts in layoutIdsByCode.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // An R.layout id missing from the table gives SparseIntArray's default of 0, which the
        // next check treats as unknown.
        int code = layoutIdsByCode.get(layoutId);
        // Every stored value lies between 1 and 147, so this positive test means exactly "the
        // layout is in the table".
        if (code > 0) {
            // The tag is read only after the layout is recognised, so an untagged view passed with
            // an unknown layout id returns null instead of throwing.
            final Object tag = view.getTag();
            if (tag == null) {
                // A recognised layout whose root view has no tag fails with an unchecked exception
                // instead of returning null, so the missing tag is never silently ignored.
                throw new RuntimeException("view must have a tag");
            }
            // The binding factories are split into blocks of 50 layout codes each.
            switch ((code - 1) / 50) {
            // For example, code 75 gives (75 - 1) / 50 = 1, so fragment_multi_select_item_edit is
            // built by createBindingsSecond, while code 1 gives 0 and code 147 gives 2. Indices 0
            // to 2 therefore cover every code in the table.
            case 0:
                // Each factory receives the original code, not an offset within its block, so its
                // case labels use the same numbers as layoutIdsByCode.
                return createBindingsFirst(component, view, code, tag);
            case 1:
                // Handles codes 51 to 100. A code moved into this range in layoutIdsByCode also
                // needs its case moved into createBindingsSecond, or that factory's trailing null
                // is returned.
                return createBindingsSecond(component, view, code, tag);
            case 2:
                // Handles codes 101 to 147. A new layout with code 148, 149 or 150 would still be
                // routed here, since (150 - 1) / 50 = 2, but code 151 gives 3 and would skip every
                // case.
                return createBindingsThird(component, view, code, tag);
            }
        }
        // With the current table this is reached only when code is 0, that is, when layoutId is
        // unknown here, and the caller then gets null.
        return null;
    }

    /**
     * Builds bindings for codes 1 to 50. Every case either returns a new binding or throws, so no
     * case falls through into the next one. equals is called on the string literal, so a tag of
     * any type is accepted, and a non-matching tag throws IllegalArgumentException naming the
     * layout and the received tag.
     */
    private final ViewDataBinding createBindingsFirst(DataBindingComponent component, View view,
            int internalCode, Object tag) {
        // Switch labels must equal the values stored in layoutIdsByCode. A label with no table
        // entry can never be reached, and a table entry with no label gets the null at the end of
        // the method.
        switch(internalCode) {
            case  1:
                // Code 1 requires exactly "layout/activity_blocked_account_0", and the "_0" suffix
                // is part of the comparison, so a tag with any other suffix falls to the throw
                // below.
                if ("layout/activity_blocked_account_0".equals(tag)) {
                    return new UserProfileSectionBinding(component, view);
                }
                // The message appends the received tag by string concatenation, which calls its
                // toString. The tag cannot be null here because getDataBinder has already rejected
                // a null tag.
                throw new IllegalArgumentException("The tag for activity_blocked_account is invalid. Received: " + tag);
            case  2:
                if ("layout/activity_change_email_0".equals(tag)) {
                    return new FragmentContainerBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_change_email is invalid. Received: " + tag);
            case  3:
                // Code 3, activity_chat, produces a ChatFragmentBinding. This case is the only
                // place in the mapper that decides which class is constructed for a code.
                if ("layout/activity_chat_0".equals(tag)) {
                    return new ChatFragmentBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_chat is invalid. Received: " + tag);
            case  4:
                if ("layout/activity_conversations_archive_0".equals(tag)) {
                    return new ListStateBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_conversations_archive is invalid. Received: " + tag);
            case  5:
                // Codes 5 and 6 are the two Facebook chooser layouts, and each checks only its own
                // tag. Passing the album chooser's root view with the photo chooser's layout id
                // therefore throws at code 6.
                if ("layout/activity_facebook_album_chooser_0".equals(tag)) {
                    return new ErrorStateBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_facebook_album_chooser is invalid. Received: " + tag);
            case  6:
                if ("layout/activity_facebook_photo_chooser_0".equals(tag)) {
                    return new ListScreenBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_facebook_photo_chooser is invalid. Received: " + tag);
            case  7:
                if ("layout/activity_feed_0".equals(tag)) {
                    return new ContainerToolbarBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_feed is invalid. Received: " + tag);
            case  8:
                if ("layout/activity_fingerprint_0".equals(tag)) {
                    return new EmptyStateBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_fingerprint is invalid. Received: " + tag);
            case  9:
                if ("layout/activity_forgot_password_0".equals(tag)) {
                    return new OnboardingBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_forgot_password is invalid. Received: " + tag);
            case  10:
                if ("layout/activity_frozen_account_0".equals(tag)) {
                    return new StateButtonBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_frozen_account is invalid. Received: " + tag);
            case  11:
                if ("layout/activity_instagram_login_0".equals(tag)) {
                    return new WebViewBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_instagram_login is invalid. Received: " + tag);
            case  12:
                // Code 12, like every case, constructs the binding from the component and view
                // that were passed to getDataBinder, unchanged.
                if ("layout/activity_instagram_photo_chooser_0".equals(tag)) {
                    return new ListScreenBinding5(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_instagram_photo_chooser is invalid. Received: " + tag);
            case  13:
                if ("layout/activity_location_0".equals(tag)) {
                    return new ActivityLocationBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_location is invalid. Received: " + tag);
            case  14:
                // The tag check for code 14 is case-sensitive, so "layout/Activity_main_0" would
                // not match and would throw.
                if ("layout/activity_main_0".equals(tag)) {
                    return new TabbedContentBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
            case  15:
                if ("layout/activity_my_settings_0".equals(tag)) {
                    return new ToolbarContainerBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_my_settings is invalid. Received: " + tag);
            case  16:
                if ("layout/activity_photo_browse_0".equals(tag)) {
                    return new TabPagerBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_photo_browse is invalid. Received: " + tag);
            case  17:
                if ("layout/activity_photo_upload_0".equals(tag)) {
                    return new CropBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_photo_upload is invalid. Received: " + tag);
            case  18:
                if ("layout/activity_phrases_edit_0".equals(tag)) {
                    return new ChatInputBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_phrases_edit is invalid. Received: " + tag);
            case  19:
                if ("layout/activity_premium_0".equals(tag)) {
                    return new PremiumPlansBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_premium is invalid. Received: " + tag);
            case  20:
                // Code 20 builds ProfileBinding2 for activity_profile, and code 21 builds
                // ProfileEditTabsBindingImpl for activity_profile_edit. The two tags differ only
                // by "_edit", and equals never matches one against the other.
                if ("layout/activity_profile_0".equals(tag)) {
                    return new ProfileBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_profile is invalid. Received: " + tag);
            case  21:
                if ("layout/activity_profile_edit_0".equals(tag)) {
                    return new ProfileEditTabsBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_profile_edit is invalid. Received: " + tag);
            case  22:
                if ("layout/activity_profile_verification_0".equals(tag)) {
                    return new VerificationBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_profile_verification is invalid. Received: " + tag);
            case  23:
                if ("layout/activity_report_user_0".equals(tag)) {
                    return new ReportFragmentBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_report_user is invalid. Received: " + tag);
            case  24:
                if ("layout/activity_required_verification_0".equals(tag)) {
                    return new ActionButtonBinding5(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_required_verification is invalid. Received: " + tag);
            case  25:
                if ("layout/activity_reset_password_0".equals(tag)) {
                    return new ButtonsPanelBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_reset_password is invalid. Received: " + tag);
            case  26:
                if ("layout/activity_search_preferences_0".equals(tag)) {
                    return new ContainerBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_search_preferences is invalid. Received: " + tag);
            case  27:
                if ("layout/activity_share_feeling_0".equals(tag)) {
                    return new ListToolbarBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_share_feeling is invalid. Received: " + tag);
            case  28:
                if ("layout/activity_share_feeling_detail_0".equals(tag)) {
                    return new EditTextScreenBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_share_feeling_detail is invalid. Received: " + tag);
            case  29:
                if ("layout/activity_sign_in_0".equals(tag)) {
                    return new SignUpFormBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_sign_in is invalid. Received: " + tag);
            case  30:
                // Codes 30 and 31 each check their own tag on their own. Because the checks are
                // independent, reordering the cases changes nothing as long as the labels stay the
                // same.
                if ("layout/activity_snap_photo_0".equals(tag)) {
                    return new DetailBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_snap_photo is invalid. Received: " + tag);
            case  31:
                if ("layout/activity_snap_video_0".equals(tag)) {
                    return new PlayerOverlayBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_snap_video is invalid. Received: " + tag);
            case  32:
                if ("layout/activity_special_offer_premium_0".equals(tag)) {
                    return new SpecialOfferBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_special_offer_premium is invalid. Received: " + tag);
            case  33:
                if ("layout/activity_subscription_state_0".equals(tag)) {
                    return new PlayerToolbarBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_subscription_state is invalid. Received: " + tag);
            case  34:
                if ("layout/activity_travel_0".equals(tag)) {
                    return new FragmentHostBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_travel is invalid. Received: " + tag);
            case  35:
                // Code 35 starts the chat item layouts: the my_ variants take codes 36 to 45 and
                // the other_ variants take 46 to 58.
                if ("layout/adapter_chat_item_match_0".equals(tag)) {
                    return new MatchMessageBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for adapter_chat_item_match is invalid. Received: " + tag);
            case  36:
                if ("layout/adapter_chat_item_my_audio_0".equals(tag)) {
                    return new VoiceMessageItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for adapter_chat_item_my_audio is invalid. Received: " + tag);
            case  37:
                if ("layout/adapter_chat_item_my_giphy_0".equals(tag)) {
                    return new GiphyMessageBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for adapter_chat_item_my_giphy is invalid. Received: " + tag);
            case  38:
                if ("layout/adapter_chat_item_my_location_0".equals(tag)) {
                    return new LocationMessageBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for adapter_chat_item_my_location is invalid. Received: " + tag);
            case  39:
                if ("layout/adapter_chat_item_my_photo_0".equals(tag)) {
                    return new ChatPhotoItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for adapter_chat_item_my_photo is invalid. Received: " + tag);
            case  40:
                if ("layout/adapter_chat_item_my_snap_0".equals(tag)) {
                    // Code 40, adapter_chat_item_my_snap, yields ChatMessageTextBindingImpl. The
                    // class built is whatever this case names, whatever the layout is called.
                    return new ChatMessageTextBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for adapter_chat_item_my_snap is invalid. Received: " + tag);
            case  41:
                if ("layout/adapter_chat_item_my_sticker_0".equals(tag)) {
                    return new StickerMessageItemBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for adapter_chat_item_my_sticker is invalid. Received: " + tag);
            case  42:
                if ("layout/adapter_chat_item_my_text_0".equals(tag)) {
                    return new ChatMessageBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for adapter_chat_item_my_text is invalid. Received: " + tag);
            case  43:
                if ("layout/adapter_chat_item_my_unsupported_0".equals(tag)) {
                    return new ChatMessageItemBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for adapter_chat_item_my_unsupported is invalid. Received: " + tag);
            case  44:
                if ("layout/adapter_chat_item_my_video_0".equals(tag)) {
                    return new VideoMessageBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for adapter_chat_item_my_video is invalid. Received: " + tag);
            case  45:
                if ("layout/adapter_chat_item_my_video_snap_0".equals(tag)) {
                    return new ChatVideoMessageBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for adapter_chat_item_my_video_snap is invalid. Received: " + tag);
            case  46:
                if ("layout/adapter_chat_item_other_audio_0".equals(tag)) {
                    return new VoiceMessageBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for adapter_chat_item_other_audio is invalid. Received: " + tag);
            case  47:
                if ("layout/adapter_chat_item_other_chatbot_0".equals(tag)) {
                    // Code 47 builds ChatMessageBindingImpl for the other_ chatbot item. The table
                    // has no my_ chatbot layout, so this is the only chatbot layout that can be
                    // bound.
                    return new ChatMessageBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for adapter_chat_item_other_chatbot is invalid. Received: " + tag);
            case  48:
                if ("layout/adapter_chat_item_other_giphy_0".equals(tag)) {
                    return new GiphyMessageBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for adapter_chat_item_other_giphy is invalid. Received: " + tag);
            case  49:
                if ("layout/adapter_chat_item_other_location_0".equals(tag)) {
                    return new LocationMessageItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for adapter_chat_item_other_location is invalid. Received: " + tag);
            case  50:
                // Code 50, the last case in this method, still carries its full code, because the
                // block index only chooses which method is called.
                if ("layout/adapter_chat_item_other_photo_0".equals(tag)) {
                    return new PhotoMessageBinding(component, view);
                }
                // Like every other branch, this throw leaves the method, so the null below is
                // never reached for code 50.
                throw new IllegalArgumentException("The tag for adapter_chat_item_other_photo is invalid. Received: " + tag);
        }
        // Reached only for a code outside 1 to 50, which getDataBinder never passes here because
        // the block index already limits the range.
        return null;
    }

    /**
     * Builds bindings for codes 51 to 100 by the same rule as createBindingsFirst: a new binding
     * on an exact tag match, otherwise an exception naming the layout and the received tag.
     */
    private final ViewDataBinding createBindingsSecond(DataBindingComponent component, View view,
            int internalCode, Object tag) {
        switch(internalCode) {
            case  51:
                if ("layout/adapter_chat_item_other_rating_0".equals(tag)) {
                    // Code 51, adapter_chat_item_other_rating, produces ChatImageMessageBinding,
                    // and the table has no my_ rating layout.
                    return new ChatImageMessageBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for adapter_chat_item_other_rating is invalid. Received: " + tag);
            case  52:
                if ("layout/adapter_chat_item_other_snap_0".equals(tag)) {
                    return new SnapPhotoItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for adapter_chat_item_other_snap is invalid. Received: " + tag);
            case  53:
                if ("layout/adapter_chat_item_other_sticker_0".equals(tag)) {
                    return new StickerMessageBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for adapter_chat_item_other_sticker is invalid. Received: " + tag);
            case  54:
                if ("layout/adapter_chat_item_other_text_0".equals(tag)) {
                    return new TextMessageItemBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for adapter_chat_item_other_text is invalid. Received: " + tag);
            case  55:
                if ("layout/adapter_chat_item_other_typing_0".equals(tag)) {
                    // Code 55, the other_ typing item, also has no my_ counterpart in the table.
                    // Its binding is ChatUserAvatarBinding2.
                    return new ChatUserAvatarBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for adapter_chat_item_other_typing is invalid. Received: " + tag);
            case  56:
                if ("layout/adapter_chat_item_other_unsupported_0".equals(tag)) {
                    return new ChatMessageBinding3(component, view);
                }
                throw new IllegalArgumentException("The tag for adapter_chat_item_other_unsupported is invalid. Received: " + tag);
            case  57:
                if ("layout/adapter_chat_item_other_video_0".equals(tag)) {
                    return new ChatVideoMessageBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for adapter_chat_item_other_video is invalid. Received: " + tag);
            case  58:
                if ("layout/adapter_chat_item_other_video_snap_0".equals(tag)) {
                    return new SnapMessageItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for adapter_chat_item_other_video_snap is invalid. Received: " + tag);
            case  59:
                if ("layout/adapter_facebook_album_chooser_item_0".equals(tag)) {
                    // Code 59 starts the adapter_ layouts outside chat, which end at 63.
                    return new FacebookAlbumBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for adapter_facebook_album_chooser_item is invalid. Received: " + tag);
            case  60:
                if ("layout/adapter_notification_list_item_0".equals(tag)) {
                    return new FeedItemBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for adapter_notification_list_item is invalid. Received: " + tag);
            case  61:
                if ("layout/adapter_profile_instagram_photo_show_more_0".equals(tag)) {
                    return new SquareImageBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for adapter_profile_instagram_photo_show_more is invalid. Received: " + tag);
            case  62:
                if ("layout/adapter_share_feeling_footer_0".equals(tag)) {
                    return new InfoBoxContainerBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for adapter_share_feeling_footer is invalid. Received: " + tag);
            case  63:
                if ("layout/adapter_share_feeling_item_0".equals(tag)) {
                    return new FeelingsBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for adapter_share_feeling_item is invalid. Received: " + tag);
            case  64:
                if ("layout/dialog_base_bottom_0".equals(tag)) {
                    // Codes 64 and 65 share only the "layout/dialog_" start of their tags, and the
                    // full string comparison separates the base and premium bottom dialogs.
                    return new ActionDialogBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_base_bottom is invalid. Received: " + tag);
            case  65:
                if ("layout/dialog_premium_bottom_0".equals(tag)) {
                    return new ActionSheetBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_premium_bottom is invalid. Received: " + tag);
            case  66:
                if ("layout/favorite_song_item_0".equals(tag)) {
                    // favorite_song_item (code 66) and item_favorite_song (code 97) are different
                    // layouts with different tags and bindings, and SpotifySongBinding2 is built
                    // only for the first.
                    return new SpotifySongBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for favorite_song_item is invalid. Received: " + tag);
            case  67:
                if ("layout/fragment_about_edit_0".equals(tag)) {
                    return new RetryInputBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_about_edit is invalid. Received: " + tag);
            case  68:
                if ("layout/fragment_change_email_0".equals(tag)) {
                    // The tag for code 68 names fragment_change_email, which is different from
                    // code 2, activity_change_email. Passing one layout's root view with the
                    // other's layout id throws.
                    return new ChangeEmailPasswordBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_change_email is invalid. Received: " + tag);
            case  69:
                if ("layout/fragment_change_password_0".equals(tag)) {
                    return new PasswordSettingsBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_change_password is invalid. Received: " + tag);
            case  70:
                if ("layout/fragment_conversation_list_0".equals(tag)) {
                    return new ConversationsBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_conversation_list is invalid. Received: " + tag);
            case  71:
                if ("layout/fragment_delete_account_reasons_0".equals(tag)) {
                    return new SettingsScreenBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_delete_account_reasons is invalid. Received: " + tag);
            case  72:
                if ("layout/fragment_favorite_artists_edit_0".equals(tag)) {
                    return new TextInputBinding3(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_favorite_artists_edit is invalid. Received: " + tag);
            case  73:
                if ("layout/fragment_favorite_song_edit_0".equals(tag)) {
                    return new SongFormBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_favorite_song_edit is invalid. Received: " + tag);
            case  74:
                if ("layout/fragment_logout_delete_0".equals(tag)) {
                    return new SettingsGroupsBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_logout_delete is invalid. Received: " + tag);
            case  75:
                if ("layout/fragment_multi_select_item_edit_0".equals(tag)) {
                    return new SettingsListBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_multi_select_item_edit is invalid. Received: " + tag);
            case  76:
                if ("layout/fragment_my_account_0".equals(tag)) {
                    return new MyProfileBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_my_account is invalid. Received: " + tag);
            case  77:
                if ("layout/fragment_my_settings_0".equals(tag)) {
                    return new SettingsFragmentBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_my_settings is invalid. Received: " + tag);
            case  78:
                if ("layout/fragment_notification_list_0".equals(tag)) {
                    // Code 78 builds SpecialOfferBinding2 for fragment_notification_list, and code
                    // 79 builds SettingsScreenBinding for fragment_notifications_settings. Their
                    // tags never compare equal, even though the names start alike.
                    return new SpecialOfferBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_notification_list is invalid. Received: " + tag);
            case  79:
                if ("layout/fragment_notifications_settings_0".equals(tag)) {
                    return new SettingsScreenBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_notifications_settings is invalid. Received: " + tag);
            case  80:
                if ("layout/fragment_profile_0".equals(tag)) {
                    // Codes 80 and 81 pair up the way 20 and 21 do: fragment_profile builds
                    // ProfileFragmentBinding and fragment_profile_edit builds
                    // MyProfileEditBinding.
                    return new ProfileFragmentBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_profile is invalid. Received: " + tag);
            case  81:
                if ("layout/fragment_profile_edit_0".equals(tag)) {
                    return new MyProfileEditBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_profile_edit is invalid. Received: " + tag);
            case  82:
                if ("layout/fragment_search_preferences_0".equals(tag)) {
                    return new PremiumSettingsBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_search_preferences is invalid. Received: " + tag);
            case  83:
                if ("layout/fragment_single_item_edit_0".equals(tag)) {
                    return new TextInputBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_single_item_edit is invalid. Received: " + tag);
            case  84:
                if ("layout/fragment_single_select_item_edit_0".equals(tag)) {
                    // Code 84 builds RadioChoiceBinding, and code 87 further down builds
                    // RadioChoiceBinding2. They are two different classes, each reachable through
                    // one tag only.
                    return new RadioChoiceBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_single_select_item_edit is invalid. Received: " + tag);
            case  85:
                if ("layout/fragment_slider_item_edit_0".equals(tag)) {
                    return new SliderBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_slider_item_edit is invalid. Received: " + tag);
            case  86:
                if ("layout/fragment_theme_select_0".equals(tag)) {
                    return new SettingsBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_theme_select is invalid. Received: " + tag);
            case  87:
                if ("layout/fragment_units_settings_0".equals(tag)) {
                    return new RadioChoiceBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_units_settings is invalid. Received: " + tag);
            case  88:
                if ("layout/fragment_who_likes_me_0".equals(tag)) {
                    return new TabsPagerBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_who_likes_me is invalid. Received: " + tag);
            case  89:
                if ("layout/fragment_who_likes_me_grid_0".equals(tag)) {
                    // Code 89 builds PlansBinding. Its neighbour, code 88, builds
                    // TabsPagerBinding2 from a tag that lacks only the "_grid" part.
                    return new PlansBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_who_likes_me_grid is invalid. Received: " + tag);
            case  90:
                if ("layout/item_chat_header_0".equals(tag)) {
                    return new ChatHeaderBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for item_chat_header is invalid. Received: " + tag);
            case  91:
                if ("layout/item_checkbox_multi_select_0".equals(tag)) {
                    return new CheckboxItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_checkbox_multi_select is invalid. Received: " + tag);
            case  92:
                if ("layout/item_conversation_list_0".equals(tag)) {
                    return new ConversationItemBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for item_conversation_list is invalid. Received: " + tag);
            case  93:
                if ("layout/item_conversation_list_new_like_0".equals(tag)) {
                    return new NewLikeItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_conversation_list_new_like is invalid. Received: " + tag);
            case  94:
                if ("layout/item_facebook_photo_square_0".equals(tag)) {
                    return new FacebookPhotoItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_facebook_photo_square is invalid. Received: " + tag);
            case  95:
                if ("layout/item_favorite_artist_0".equals(tag)) {
                    return new ClickableItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_favorite_artist is invalid. Received: " + tag);
            case  96:
                if ("layout/item_favorite_artist_square_0".equals(tag)) {
                    // Code 96's layout name adds "_square" to code 95's. Each maps to its own
                    // binding: ClickableItemBinding for 95 and PhotoItemBinding for 96.
                    return new PhotoItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_favorite_artist_square is invalid. Received: " + tag);
            case  97:
                if ("layout/item_favorite_song_0".equals(tag)) {
                    return new ItemToggleBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_favorite_song is invalid. Received: " + tag);
            case  98:
                if ("layout/item_filter_who_likes_me_0".equals(tag)) {
                    return new ItemFilterWhoLikesMeBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_filter_who_likes_me is invalid. Received: " + tag);
            case  99:
                if ("layout/item_history_user_grid_0".equals(tag)) {
                    return new FeedCardBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_history_user_grid is invalid. Received: " + tag);
            case  100:
                if ("layout/item_likes_user_grid_0".equals(tag)) {
                    // Code 100 is the upper edge of this method. Code 101, the placeholder variant
                    // of the same grid item, is handled in createBindingsThird.
                    return new PhotoCardBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_likes_user_grid is invalid. Received: " + tag);
        }
        // Returned only when this method is called with a code outside 51 to 100, which
        // getDataBinder never does.
        return null;
    }

    /**
     * Builds bindings for codes 101 to 147, the remaining item_, layout_ and placeholder_ layouts,
     * using the same check-then-construct pattern as the other two factories.
     */
    private final ViewDataBinding createBindingsThird(DataBindingComponent component, View view,
            int internalCode, Object tag) {
        switch(internalCode) {
            case  101:
                if ("layout/item_likes_user_grid_placeholder_0".equals(tag)) {
                    // The tag for code 101 and the tag for code 100 both start with
                    // "layout/item_likes_user_grid", but equals compares whole strings, so neither
                    // view passes the other's check.
                    return new ShimmerBinding3(component, view);
                }
                throw new IllegalArgumentException("The tag for item_likes_user_grid_placeholder is invalid. Received: " + tag);
            case  102:
                if ("layout/item_pager_premium_0".equals(tag)) {
                    return new ChatIconBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_pager_premium is invalid. Received: " + tag);
            case  103:
                if ("layout/item_photo_browse_0".equals(tag)) {
                    return new PhotoImageBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_photo_browse is invalid. Received: " + tag);
            case  104:
                if ("layout/item_phrase_edit_0".equals(tag)) {
                    return new ItemPhraseEditBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_phrase_edit is invalid. Received: " + tag);
            case  105:
                if ("layout/item_premium_profile_0".equals(tag)) {
                    return new LottieEmptyStateBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_premium_profile is invalid. Received: " + tag);
            case  106:
                if ("layout/item_profile_photo_0".equals(tag)) {
                    // Code 106 is item_profile_photo and code 107 is item_profile_photo_large.
                    // Each builds its own class, ProfilePhotoBinding2 and
                    // ItemProfilePhotoLargeBinding respectively.
                    return new ProfilePhotoBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for item_profile_photo is invalid. Received: " + tag);
            case  107:
                if ("layout/item_profile_photo_large_0".equals(tag)) {
                    return new ItemProfilePhotoLargeBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_profile_photo_large is invalid. Received: " + tag);
            case  108:
                if ("layout/item_profile_photos_view_pager_0".equals(tag)) {
                    // Code 108 builds ProfilePhotosBinding, and code 109, whose layout name adds
                    // "_item", builds InstagramPhotoBinding. A view tagged for one and passed with
                    // the other's layout id throws.
                    return new ProfilePhotosBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_profile_photos_view_pager is invalid. Received: " + tag);
            case  109:
                if ("layout/item_profile_photos_view_pager_item_0".equals(tag)) {
                    return new InstagramPhotoBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_profile_photos_view_pager_item is invalid. Received: " + tag);
            case  110:
                if ("layout/item_report_reason_0".equals(tag)) {
                    return new ReportReasonBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for item_report_reason is invalid. Received: " + tag);
            case  111:
                if ("layout/item_special_offer_features_list_0".equals(tag)) {
                    return new IconTextBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_special_offer_features_list is invalid. Received: " + tag);
            case  112:
                if ("layout/item_square_photo_0".equals(tag)) {
                    return new PhotoItemBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for item_square_photo is invalid. Received: " + tag);
            case  113:
                if ("layout/layout_banner_special_offer_christmas_0".equals(tag)) {
                    // Code 113 is the first of the layout_ prefixed cases, which continue through
                    // code 145.
                    return new HeaderItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_banner_special_offer_christmas is invalid. Received: " + tag);
            case  114:
                if ("layout/layout_chat_media_uploading_0".equals(tag)) {
                    return new ProfileImageBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_chat_media_uploading is invalid. Received: " + tag);
            case  115:
                if ("layout/layout_chat_notification_0".equals(tag)) {
                    return new ProfileCardBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_chat_notification is invalid. Received: " + tag);
            case  116:
                if ("layout/layout_conversation_header_0".equals(tag)) {
                    return new ItemTextBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_conversation_header is invalid. Received: " + tag);
            case  117:
                if ("layout/layout_conversations_archive_empty_0".equals(tag)) {
                    // Code 117 builds LayoutConversationsArchiveEmptyBinding, and the tag it
                    // expects is the one idByLayoutTag maps back to
                    // R.layout.layout_conversations_archive_empty.
                    return new LayoutConversationsArchiveEmptyBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_conversations_archive_empty is invalid. Received: " + tag);
            case  118:
                if ("layout/layout_conversations_notification_permission_0".equals(tag)) {
                    return new LinearClickableBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_conversations_notification_permission is invalid. Received: " + tag);
            case  119:
                if ("layout/layout_email_verification_status_box_0".equals(tag)) {
                    return new EmailVerificationBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_email_verification_status_box is invalid. Received: " + tag);
            case  120:
                if ("layout/layout_empty_instagram_info_0".equals(tag)) {
                    return new SettingsActionsBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_empty_instagram_info is invalid. Received: " + tag);
            case  121:
                if ("layout/layout_filter_bottom_sheet_0".equals(tag)) {
                    // Codes 121 and 122 are two bottom sheet layouts whose tags differ by
                    // "_likes". FilterWhoLikesMeBinding is built for 121 and WhoLikesMeBinding for
                    // 122.
                    return new FilterWhoLikesMeBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_filter_bottom_sheet is invalid. Received: " + tag);
            case  122:
                if ("layout/layout_filter_likes_bottom_sheet_0".equals(tag)) {
                    return new WhoLikesMeBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_filter_likes_bottom_sheet is invalid. Received: " + tag);
            case  123:
                if ("layout/layout_location_permission_0".equals(tag)) {
                    return new CardActionBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_location_permission is invalid. Received: " + tag);
            case  124:
                if ("layout/layout_notification_permission_rounded_box_0".equals(tag)) {
                    return new ActionButtonBinding3(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_notification_permission_rounded_box is invalid. Received: " + tag);
            case  125:
                if ("layout/layout_placeholder_grid_loading_0".equals(tag)) {
                    // Code 125 builds ShimmerBinding, while ShimmerBinding3 belongs to code 101 in
                    // this same method, so a numeric suffix on a class name says nothing about its
                    // code.
                    return new ShimmerBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_placeholder_grid_loading is invalid. Received: " + tag);
            case  126:
                if ("layout/layout_premium_alert_box_0".equals(tag)) {
                    return new ShimmerCardBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_premium_alert_box is invalid. Received: " + tag);
            case  127:
                if ("layout/layout_premium_badge_title_0".equals(tag)) {
                    return new SimpleTextBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_premium_badge_title is invalid. Received: " + tag);
            case  128:
                if ("layout/layout_private_photos_0".equals(tag)) {
                    return new PhotoGridBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_private_photos is invalid. Received: " + tag);
            case  129:
                if ("layout/layout_setting_big_feedback_banner_0".equals(tag)) {
                    return new CounterBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_setting_big_feedback_banner is invalid. Received: " + tag);
            case  130:
                if ("layout/layout_settings_alert_box_0".equals(tag)) {
                    return new TitleBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_settings_alert_box is invalid. Received: " + tag);
            case  131:
                if ("layout/layout_settings_favorite_artists_item_0".equals(tag)) {
                    return new DetailStatusBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_settings_favorite_artists_item is invalid. Received: " + tag);
            case  132:
                if ("layout/layout_settings_favorite_song_item_0".equals(tag)) {
                    return new SpotifySongBinding3(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_settings_favorite_song_item is invalid. Received: " + tag);
            case  133:
                if ("layout/layout_settings_group_item_0".equals(tag)) {
                    return new ItemInfoBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_settings_group_item is invalid. Received: " + tag);
            case  134:
                if ("layout/layout_settings_group_item_connected_0".equals(tag)) {
                    return new ConversationHeaderBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_settings_group_item_connected is invalid. Received: " + tag);
            case  135:
                if ("layout/layout_settings_group_item_switch_0".equals(tag)) {
                    // Code 135 builds ToggleRowBindingImpl and code 136, the _premium variant,
                    // builds SwitchItemBinding. The two tags share the start
                    // "layout/layout_settings_group_item_switch" but never compare equal.
                    return new ToggleRowBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_settings_group_item_switch is invalid. Received: " + tag);
            case  136:
                if ("layout/layout_settings_group_item_switch_premium_0".equals(tag)) {
                    return new SwitchItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_settings_group_item_switch_premium is invalid. Received: " + tag);
            case  137:
                if ("layout/layout_settings_info_box_0".equals(tag)) {
                    return new ToggleTextBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_settings_info_box is invalid. Received: " + tag);
            case  138:
                if ("layout/layout_settings_verification_item_0".equals(tag)) {
                    return new SettingsRowBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_settings_verification_item is invalid. Received: " + tag);
            case  139:
                if ("layout/layout_stateful_empty_0".equals(tag)) {
                    // Codes 139 to 142 are the four layout_stateful_ layouts, each in its own
                    // case. A root view inflated from the empty layout therefore cannot be bound
                    // under the error layout's id.
                    return new ActionCardBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_stateful_empty is invalid. Received: " + tag);
            case  140:
                if ("layout/layout_stateful_error_0".equals(tag)) {
                    return new ProfileActionBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_stateful_error is invalid. Received: " + tag);
            case  141:
                if ("layout/layout_stateful_loading_0".equals(tag)) {
                    return new FrameBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_stateful_loading is invalid. Received: " + tag);
            case  142:
                if ("layout/layout_stateful_offline_0".equals(tag)) {
                    return new ButtonScreenBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_stateful_offline is invalid. Received: " + tag);
            case  143:
                if ("layout/layout_verification_done_0".equals(tag)) {
                    return new CardButtonBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_verification_done is invalid. Received: " + tag);
            case  144:
                if ("layout/layout_verification_profile_photo_0".equals(tag)) {
                    return new PhotoHeaderBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_verification_profile_photo is invalid. Received: " + tag);
            case  145:
                if ("layout/layout_who_likes_me_empty_0".equals(tag)) {
                    return new ButtonItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_who_likes_me_empty is invalid. Received: " + tag);
            case  146:
                if ("layout/placeholder_layout_empty_notification_0".equals(tag)) {
                    return new LinearContainerBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for placeholder_layout_empty_notification is invalid. Received: " + tag);
            case  147:
                if ("layout/placeholder_layout_facebook_empty_0".equals(tag)) {
                    // Code 147 is the last case. Codes 148 to 150 would also be routed here by
                    // getDataBinder, but with no case they would reach the null below.
                    return new ClickableButtonBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for placeholder_layout_facebook_empty is invalid. Received: " + tag);
        }
        // For codes 101 to 147 every path returns or throws before this point, so only codes
        // without a case here get null.
        return null;
    }

    /**
     * Overload for a layout whose binding spans several root views. After its checks it returns
     * null for every input, including all 147 known layouts.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
            int layoutId) {
        // A null or empty array returns null before any lookup, so views[0] below always exists.
        if (views == null || views.length == 0) {
            return null;
        }
        // Uses the same layout-to-code lookup as the single-view overload, where 0 means the
        // layout is unknown.
        int code = layoutIdsByCode.get(layoutId);
        if (code > 0) {
            // Only the first view's tag is inspected; tags on views[1] and later are never read.
            final Object tag = views[0].getTag();
            if (tag == null) {
                // As in the single-view form, a known layout whose first view has no tag throws
                // instead of returning null.
                throw new RuntimeException("view must have a tag");
            }
        }
        // Reached for unknown layouts and for known layouts whose first view carries a tag.
        return null;
    }

    /**
     * Reverse lookup from a root view tag string, such as "layout/activity_chat_0", to its
     * R.layout id. Returns 0 when the tag is null or not in the table.
     */
    @Override
    public int getLayoutId(String tag) {
        // Checked before LayoutIdLookup is touched, so a null tag returns 0 without triggering
        // that holder's static initializer.
        if (tag == null) {
            return 0;
        }
        // The raw HashMap holds autoboxed Integer values, so the cast succeeds for every stored
        // entry, while an unknown tag gives null.
        Integer tmpVal = (Integer) LayoutIdLookup.idByLayoutTag.get(tag);
        // Unboxing happens only for a non-null value, so an unknown tag yields 0 instead of a
        // NullPointerException. For example, "layout/activity_chat_0" returns
        // R.layout.activity_chat and "layout/activity_chat_1" returns 0.
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * Holder for the tag-to-layout table, which the JVM initializes the first time getLayoutId
     * reads idByLayoutTag with a non-null tag.
     */
    private abstract static class LayoutIdLookup {
        /**
         * With an initial capacity of 147, HashMap sizes its table at 256 buckets with a resize
         * threshold of 192 under the default 0.75 load factor, so the 147 puts below never trigger
         * a rehash.
         */
        final static HashMap idByLayoutTag = new HashMap(147);

        static {
            // Keys are the same tag strings the factory methods compare against, and values are
            // the same R.layout ids used as keys in layoutIdsByCode. A tag spelled differently
            // here than in its factory case makes getLayoutId and getDataBinder disagree about
            // that layout.
            idByLayoutTag.put("layout/activity_blocked_account_0", com.mirelix.lavendr.R.layout.activity_blocked_account);
            idByLayoutTag.put("layout/activity_change_email_0", com.mirelix.lavendr.R.layout.activity_change_email);
            idByLayoutTag.put("layout/activity_chat_0", com.mirelix.lavendr.R.layout.activity_chat);
            idByLayoutTag.put("layout/activity_conversations_archive_0", com.mirelix.lavendr.R.layout.activity_conversations_archive);
            idByLayoutTag.put("layout/activity_facebook_album_chooser_0", com.mirelix.lavendr.R.layout.activity_facebook_album_chooser);
            idByLayoutTag.put("layout/activity_facebook_photo_chooser_0", com.mirelix.lavendr.R.layout.activity_facebook_photo_chooser);
            idByLayoutTag.put("layout/activity_feed_0", com.mirelix.lavendr.R.layout.activity_feed);
            idByLayoutTag.put("layout/activity_fingerprint_0", com.mirelix.lavendr.R.layout.activity_fingerprint);
            idByLayoutTag.put("layout/activity_forgot_password_0", com.mirelix.lavendr.R.layout.activity_forgot_password);
            idByLayoutTag.put("layout/activity_frozen_account_0", com.mirelix.lavendr.R.layout.activity_frozen_account);
            idByLayoutTag.put("layout/activity_instagram_login_0", com.mirelix.lavendr.R.layout.activity_instagram_login);
            idByLayoutTag.put("layout/activity_instagram_photo_chooser_0", com.mirelix.lavendr.R.layout.activity_instagram_photo_chooser);
            idByLayoutTag.put("layout/activity_location_0", com.mirelix.lavendr.R.layout.activity_location);
            idByLayoutTag.put("layout/activity_main_0", com.mirelix.lavendr.R.layout.activity_main);
            idByLayoutTag.put("layout/activity_my_settings_0", com.mirelix.lavendr.R.layout.activity_my_settings);
            idByLayoutTag.put("layout/activity_photo_browse_0", com.mirelix.lavendr.R.layout.activity_photo_browse);
            idByLayoutTag.put("layout/activity_photo_upload_0", com.mirelix.lavendr.R.layout.activity_photo_upload);
            idByLayoutTag.put("layout/activity_phrases_edit_0", com.mirelix.lavendr.R.layout.activity_phrases_edit);
            idByLayoutTag.put("layout/activity_premium_0", com.mirelix.lavendr.R.layout.activity_premium);
            idByLayoutTag.put("layout/activity_profile_0", com.mirelix.lavendr.R.layout.activity_profile);
            idByLayoutTag.put("layout/activity_profile_edit_0", com.mirelix.lavendr.R.layout.activity_profile_edit);
            idByLayoutTag.put("layout/activity_profile_verification_0", com.mirelix.lavendr.R.layout.activity_profile_verification);
            idByLayoutTag.put("layout/activity_report_user_0", com.mirelix.lavendr.R.layout.activity_report_user);
            idByLayoutTag.put("layout/activity_required_verification_0", com.mirelix.lavendr.R.layout.activity_required_verification);
            idByLayoutTag.put("layout/activity_reset_password_0", com.mirelix.lavendr.R.layout.activity_reset_password);
            idByLayoutTag.put("layout/activity_search_preferences_0", com.mirelix.lavendr.R.layout.activity_search_preferences);
            idByLayoutTag.put("layout/activity_share_feeling_0", com.mirelix.lavendr.R.layout.activity_share_feeling);
            idByLayoutTag.put("layout/activity_share_feeling_detail_0", com.mirelix.lavendr.R.layout.activity_share_feeling_detail);
            idByLayoutTag.put("layout/activity_sign_in_0", com.mirelix.lavendr.R.layout.activity_sign_in);
            idByLayoutTag.put("layout/activity_snap_photo_0", com.mirelix.lavendr.R.layout.activity_snap_photo);
            idByLayoutTag.put("layout/activity_snap_video_0", com.mirelix.lavendr.R.layout.activity_snap_video);
            idByLayoutTag.put("layout/activity_special_offer_premium_0", com.mirelix.lavendr.R.layout.activity_special_offer_premium);
            idByLayoutTag.put("layout/activity_subscription_state_0", com.mirelix.lavendr.R.layout.activity_subscription_state);
            // Entries follow the same order as the codes, so this line corresponds to code 34, the
            // last activity_ layout.
            idByLayoutTag.put("layout/activity_travel_0", com.mirelix.lavendr.R.layout.activity_travel);
            idByLayoutTag.put("layout/adapter_chat_item_match_0", com.mirelix.lavendr.R.layout.adapter_chat_item_match);
            idByLayoutTag.put("layout/adapter_chat_item_my_audio_0", com.mirelix.lavendr.R.layout.adapter_chat_item_my_audio);
            idByLayoutTag.put("layout/adapter_chat_item_my_giphy_0", com.mirelix.lavendr.R.layout.adapter_chat_item_my_giphy);
            idByLayoutTag.put("layout/adapter_chat_item_my_location_0", com.mirelix.lavendr.R.layout.adapter_chat_item_my_location);
            idByLayoutTag.put("layout/adapter_chat_item_my_photo_0", com.mirelix.lavendr.R.layout.adapter_chat_item_my_photo);
            idByLayoutTag.put("layout/adapter_chat_item_my_snap_0", com.mirelix.lavendr.R.layout.adapter_chat_item_my_snap);
            idByLayoutTag.put("layout/adapter_chat_item_my_sticker_0", com.mirelix.lavendr.R.layout.adapter_chat_item_my_sticker);
            idByLayoutTag.put("layout/adapter_chat_item_my_text_0", com.mirelix.lavendr.R.layout.adapter_chat_item_my_text);
            idByLayoutTag.put("layout/adapter_chat_item_my_unsupported_0", com.mirelix.lavendr.R.layout.adapter_chat_item_my_unsupported);
            idByLayoutTag.put("layout/adapter_chat_item_my_video_0", com.mirelix.lavendr.R.layout.adapter_chat_item_my_video);
            idByLayoutTag.put("layout/adapter_chat_item_my_video_snap_0", com.mirelix.lavendr.R.layout.adapter_chat_item_my_video_snap);
            idByLayoutTag.put("layout/adapter_chat_item_other_audio_0", com.mirelix.lavendr.R.layout.adapter_chat_item_other_audio);
            idByLayoutTag.put("layout/adapter_chat_item_other_chatbot_0", com.mirelix.lavendr.R.layout.adapter_chat_item_other_chatbot);
            idByLayoutTag.put("layout/adapter_chat_item_other_giphy_0", com.mirelix.lavendr.R.layout.adapter_chat_item_other_giphy);
            idByLayoutTag.put("layout/adapter_chat_item_other_location_0", com.mirelix.lavendr.R.layout.adapter_chat_item_other_location);
            // This is code 50's tag, and the next entry is the first whose code falls in the
            // second factory block.
            idByLayoutTag.put("layout/adapter_chat_item_other_photo_0", com.mirelix.lavendr.R.layout.adapter_chat_item_other_photo);
            idByLayoutTag.put("layout/adapter_chat_item_other_rating_0", com.mirelix.lavendr.R.layout.adapter_chat_item_other_rating);
            idByLayoutTag.put("layout/adapter_chat_item_other_snap_0", com.mirelix.lavendr.R.layout.adapter_chat_item_other_snap);
            idByLayoutTag.put("layout/adapter_chat_item_other_sticker_0", com.mirelix.lavendr.R.layout.adapter_chat_item_other_sticker);
            idByLayoutTag.put("layout/adapter_chat_item_other_text_0", com.mirelix.lavendr.R.layout.adapter_chat_item_other_text);
            idByLayoutTag.put("layout/adapter_chat_item_other_typing_0", com.mirelix.lavendr.R.layout.adapter_chat_item_other_typing);
            idByLayoutTag.put("layout/adapter_chat_item_other_unsupported_0", com.mirelix.lavendr.R.layout.adapter_chat_item_other_unsupported);
            idByLayoutTag.put("layout/adapter_chat_item_other_video_0", com.mirelix.lavendr.R.layout.adapter_chat_item_other_video);
            idByLayoutTag.put("layout/adapter_chat_item_other_video_snap_0", com.mirelix.lavendr.R.layout.adapter_chat_item_other_video_snap);
            idByLayoutTag.put("layout/adapter_facebook_album_chooser_item_0", com.mirelix.lavendr.R.layout.adapter_facebook_album_chooser_item);
            idByLayoutTag.put("layout/adapter_notification_list_item_0", com.mirelix.lavendr.R.layout.adapter_notification_list_item);
            idByLayoutTag.put("layout/adapter_profile_instagram_photo_show_more_0", com.mirelix.lavendr.R.layout.adapter_profile_instagram_photo_show_more);
            idByLayoutTag.put("layout/adapter_share_feeling_footer_0", com.mirelix.lavendr.R.layout.adapter_share_feeling_footer);
            idByLayoutTag.put("layout/adapter_share_feeling_item_0", com.mirelix.lavendr.R.layout.adapter_share_feeling_item);
            idByLayoutTag.put("layout/dialog_base_bottom_0", com.mirelix.lavendr.R.layout.dialog_base_bottom);
            idByLayoutTag.put("layout/dialog_premium_bottom_0", com.mirelix.lavendr.R.layout.dialog_premium_bottom);
            idByLayoutTag.put("layout/favorite_song_item_0", com.mirelix.lavendr.R.layout.favorite_song_item);
            idByLayoutTag.put("layout/fragment_about_edit_0", com.mirelix.lavendr.R.layout.fragment_about_edit);
            idByLayoutTag.put("layout/fragment_change_email_0", com.mirelix.lavendr.R.layout.fragment_change_email);
            idByLayoutTag.put("layout/fragment_change_password_0", com.mirelix.lavendr.R.layout.fragment_change_password);
            idByLayoutTag.put("layout/fragment_conversation_list_0", com.mirelix.lavendr.R.layout.fragment_conversation_list);
            idByLayoutTag.put("layout/fragment_delete_account_reasons_0", com.mirelix.lavendr.R.layout.fragment_delete_account_reasons);
            idByLayoutTag.put("layout/fragment_favorite_artists_edit_0", com.mirelix.lavendr.R.layout.fragment_favorite_artists_edit);
            idByLayoutTag.put("layout/fragment_favorite_song_edit_0", com.mirelix.lavendr.R.layout.fragment_favorite_song_edit);
            idByLayoutTag.put("layout/fragment_logout_delete_0", com.mirelix.lavendr.R.layout.fragment_logout_delete);
            idByLayoutTag.put("layout/fragment_multi_select_item_edit_0", com.mirelix.lavendr.R.layout.fragment_multi_select_item_edit);
            idByLayoutTag.put("layout/fragment_my_account_0", com.mirelix.lavendr.R.layout.fragment_my_account);
            idByLayoutTag.put("layout/fragment_my_settings_0", com.mirelix.lavendr.R.layout.fragment_my_settings);
            idByLayoutTag.put("layout/fragment_notification_list_0", com.mirelix.lavendr.R.layout.fragment_notification_list);
            idByLayoutTag.put("layout/fragment_notifications_settings_0", com.mirelix.lavendr.R.layout.fragment_notifications_settings);
            idByLayoutTag.put("layout/fragment_profile_0", com.mirelix.lavendr.R.layout.fragment_profile);
            idByLayoutTag.put("layout/fragment_profile_edit_0", com.mirelix.lavendr.R.layout.fragment_profile_edit);
            idByLayoutTag.put("layout/fragment_search_preferences_0", com.mirelix.lavendr.R.layout.fragment_search_preferences);
            idByLayoutTag.put("layout/fragment_single_item_edit_0", com.mirelix.lavendr.R.layout.fragment_single_item_edit);
            idByLayoutTag.put("layout/fragment_single_select_item_edit_0", com.mirelix.lavendr.R.layout.fragment_single_select_item_edit);
            idByLayoutTag.put("layout/fragment_slider_item_edit_0", com.mirelix.lavendr.R.layout.fragment_slider_item_edit);
            idByLayoutTag.put("layout/fragment_theme_select_0", com.mirelix.lavendr.R.layout.fragment_theme_select);
            idByLayoutTag.put("layout/fragment_units_settings_0", com.mirelix.lavendr.R.layout.fragment_units_settings);
            idByLayoutTag.put("layout/fragment_who_likes_me_0", com.mirelix.lavendr.R.layout.fragment_who_likes_me);
            idByLayoutTag.put("layout/fragment_who_likes_me_grid_0", com.mirelix.lavendr.R.layout.fragment_who_likes_me_grid);
            idByLayoutTag.put("layout/item_chat_header_0", com.mirelix.lavendr.R.layout.item_chat_header);
            idByLayoutTag.put("layout/item_checkbox_multi_select_0", com.mirelix.lavendr.R.layout.item_checkbox_multi_select);
            idByLayoutTag.put("layout/item_conversation_list_0", com.mirelix.lavendr.R.layout.item_conversation_list);
            idByLayoutTag.put("layout/item_conversation_list_new_like_0", com.mirelix.lavendr.R.layout.item_conversation_list_new_like);
            idByLayoutTag.put("layout/item_facebook_photo_square_0", com.mirelix.lavendr.R.layout.item_facebook_photo_square);
            idByLayoutTag.put("layout/item_favorite_artist_0", com.mirelix.lavendr.R.layout.item_favorite_artist);
            idByLayoutTag.put("layout/item_favorite_artist_square_0", com.mirelix.lavendr.R.layout.item_favorite_artist_square);
            idByLayoutTag.put("layout/item_favorite_song_0", com.mirelix.lavendr.R.layout.item_favorite_song);
            idByLayoutTag.put("layout/item_filter_who_likes_me_0", com.mirelix.lavendr.R.layout.item_filter_who_likes_me);
            idByLayoutTag.put("layout/item_history_user_grid_0", com.mirelix.lavendr.R.layout.item_history_user_grid);
            // This is the tag for code 100, and the entries after it correspond to cases in
            // createBindingsThird.
            idByLayoutTag.put("layout/item_likes_user_grid_0", com.mirelix.lavendr.R.layout.item_likes_user_grid);
            idByLayoutTag.put("layout/item_likes_user_grid_placeholder_0", com.mirelix.lavendr.R.layout.item_likes_user_grid_placeholder);
            idByLayoutTag.put("layout/item_pager_premium_0", com.mirelix.lavendr.R.layout.item_pager_premium);
            idByLayoutTag.put("layout/item_photo_browse_0", com.mirelix.lavendr.R.layout.item_photo_browse);
            idByLayoutTag.put("layout/item_phrase_edit_0", com.mirelix.lavendr.R.layout.item_phrase_edit);
            idByLayoutTag.put("layout/item_premium_profile_0", com.mirelix.lavendr.R.layout.item_premium_profile);
            idByLayoutTag.put("layout/item_profile_photo_0", com.mirelix.lavendr.R.layout.item_profile_photo);
            idByLayoutTag.put("layout/item_profile_photo_large_0", com.mirelix.lavendr.R.layout.item_profile_photo_large);
            idByLayoutTag.put("layout/item_profile_photos_view_pager_0", com.mirelix.lavendr.R.layout.item_profile_photos_view_pager);
            idByLayoutTag.put("layout/item_profile_photos_view_pager_item_0", com.mirelix.lavendr.R.layout.item_profile_photos_view_pager_item);
            idByLayoutTag.put("layout/item_report_reason_0", com.mirelix.lavendr.R.layout.item_report_reason);
            idByLayoutTag.put("layout/item_special_offer_features_list_0", com.mirelix.lavendr.R.layout.item_special_offer_features_list);
            idByLayoutTag.put("layout/item_square_photo_0", com.mirelix.lavendr.R.layout.item_square_photo);
            // Values use the fully qualified R class, the same class the unqualified R in
            // layoutIdsByCode resolves to, since this class sits in that package and imports no
            // other R.
            idByLayoutTag.put("layout/layout_banner_special_offer_christmas_0", com.mirelix.lavendr.R.layout.layout_banner_special_offer_christmas);
            idByLayoutTag.put("layout/layout_chat_media_uploading_0", com.mirelix.lavendr.R.layout.layout_chat_media_uploading);
            idByLayoutTag.put("layout/layout_chat_notification_0", com.mirelix.lavendr.R.layout.layout_chat_notification);
            idByLayoutTag.put("layout/layout_conversation_header_0", com.mirelix.lavendr.R.layout.layout_conversation_header);
            idByLayoutTag.put("layout/layout_conversations_archive_empty_0", com.mirelix.lavendr.R.layout.layout_conversations_archive_empty);
            idByLayoutTag.put("layout/layout_conversations_notification_permission_0", com.mirelix.lavendr.R.layout.layout_conversations_notification_permission);
            idByLayoutTag.put("layout/layout_email_verification_status_box_0", com.mirelix.lavendr.R.layout.layout_email_verification_status_box);
            idByLayoutTag.put("layout/layout_empty_instagram_info_0", com.mirelix.lavendr.R.layout.layout_empty_instagram_info);
            idByLayoutTag.put("layout/layout_filter_bottom_sheet_0", com.mirelix.lavendr.R.layout.layout_filter_bottom_sheet);
            idByLayoutTag.put("layout/layout_filter_likes_bottom_sheet_0", com.mirelix.lavendr.R.layout.layout_filter_likes_bottom_sheet);
            idByLayoutTag.put("layout/layout_location_permission_0", com.mirelix.lavendr.R.layout.layout_location_permission);
            idByLayoutTag.put("layout/layout_notification_permission_rounded_box_0", com.mirelix.lavendr.R.layout.layout_notification_permission_rounded_box);
            idByLayoutTag.put("layout/layout_placeholder_grid_loading_0", com.mirelix.lavendr.R.layout.layout_placeholder_grid_loading);
            idByLayoutTag.put("layout/layout_premium_alert_box_0", com.mirelix.lavendr.R.layout.layout_premium_alert_box);
            idByLayoutTag.put("layout/layout_premium_badge_title_0", com.mirelix.lavendr.R.layout.layout_premium_badge_title);
            idByLayoutTag.put("layout/layout_private_photos_0", com.mirelix.lavendr.R.layout.layout_private_photos);
            idByLayoutTag.put("layout/layout_setting_big_feedback_banner_0", com.mirelix.lavendr.R.layout.layout_setting_big_feedback_banner);
            idByLayoutTag.put("layout/layout_settings_alert_box_0", com.mirelix.lavendr.R.layout.layout_settings_alert_box);
            idByLayoutTag.put("layout/layout_settings_favorite_artists_item_0", com.mirelix.lavendr.R.layout.layout_settings_favorite_artists_item);
            idByLayoutTag.put("layout/layout_settings_favorite_song_item_0", com.mirelix.lavendr.R.layout.layout_settings_favorite_song_item);
            idByLayoutTag.put("layout/layout_settings_group_item_0", com.mirelix.lavendr.R.layout.layout_settings_group_item);
            idByLayoutTag.put("layout/layout_settings_group_item_connected_0", com.mirelix.lavendr.R.layout.layout_settings_group_item_connected);
            idByLayoutTag.put("layout/layout_settings_group_item_switch_0", com.mirelix.lavendr.R.layout.layout_settings_group_item_switch);
            idByLayoutTag.put("layout/layout_settings_group_item_switch_premium_0", com.mirelix.lavendr.R.layout.layout_settings_group_item_switch_premium);
            idByLayoutTag.put("layout/layout_settings_info_box_0", com.mirelix.lavendr.R.layout.layout_settings_info_box);
            idByLayoutTag.put("layout/layout_settings_verification_item_0", com.mirelix.lavendr.R.layout.layout_settings_verification_item);
            // The four stateful tags here match the strings checked in cases 139 to 142, in the
            // same order.
            idByLayoutTag.put("layout/layout_stateful_empty_0", com.mirelix.lavendr.R.layout.layout_stateful_empty);
            idByLayoutTag.put("layout/layout_stateful_error_0", com.mirelix.lavendr.R.layout.layout_stateful_error);
            idByLayoutTag.put("layout/layout_stateful_loading_0", com.mirelix.lavendr.R.layout.layout_stateful_loading);
            idByLayoutTag.put("layout/layout_stateful_offline_0", com.mirelix.lavendr.R.layout.layout_stateful_offline);
            idByLayoutTag.put("layout/layout_verification_done_0", com.mirelix.lavendr.R.layout.layout_verification_done);
            idByLayoutTag.put("layout/layout_verification_profile_photo_0", com.mirelix.lavendr.R.layout.layout_verification_profile_photo);
            idByLayoutTag.put("layout/layout_who_likes_me_empty_0", com.mirelix.lavendr.R.layout.layout_who_likes_me_empty);
            idByLayoutTag.put("layout/placeholder_layout_empty_notification_0", com.mirelix.lavendr.R.layout.placeholder_layout_empty_notification);
            // The last of the 147 entries, matching code 147. Every tag in this table ends in
            // "_0", the same suffix each factory check requires.
            idByLayoutTag.put("layout/placeholder_layout_facebook_empty_0", com.mirelix.lavendr.R.layout.placeholder_layout_facebook_empty);
        }
    }
}

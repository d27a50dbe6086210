package com.pelrolix.mtopprotvbox.view.ijkplayer.activities;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.e.b.t;
import com.pelrolix.mtopprotvbox.R;
import com.pelrolix.mtopprotvbox.data.settings.AppPrefs;
import com.pelrolix.mtopprotvbox.data.settings.FavouriteStore;
import com.pelrolix.mtopprotvbox.model.settings.MovieRecord;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.database.AppPreferences;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.database.LiveDatabaseHelper;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.database.ParentalLockHelper;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.models.EpgItem;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.models.LiveCategory;
import com.pelrolix.mtopprotvbox.view.inbuiltsmartersplayer.VideoView;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import tv.danmaku.ijk.media.player.misc.IMediaFormat;
import tv.danmaku.ijk.media.player.misc.ITrackInfo;
import tv.danmaku.ijk.media.player.misc.IjkMediaFormat;

/**
 * Holds the category list, the EPG program views and the track selection for the player. It serves
 * as its own navigation, surface and click listener.
 */
public class NSTIJKPlayerSkyActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, SurfaceHolder.Callback, View.OnClickListener {

    private LiveDatabaseHelper categoryApi;
    private ParentalLockHelper categoryRepository;
    LinearLayout errorLayout;
    public Context context;
    LinearLayout channelContainer;
    RecyclerView recyclerView;
    ProgressBar progressBar;
    ProgressBar loadingBar;
    LinearLayout channelInfoLayout2,epg2Box,epg3Box,epg4Box;
    TextView epg1DateText,epg2DateText,epg3DateText,epg4DateText,epg1ProgramText,epg2ProgramText,epg3ProgramText,epg4ProgramText;
    private ImageView channelLogoView;
    FavouriteStore channelSource;
   int categoryId;
   private int categoryIndex=0;
    String categoryName="";
    private AsyncTask channelTask=null,asyncTask=null;
    private ArrayList<LiveCategory> categories,categoryList;
    private ArrayList<MovieRecord> hiddenCategories;
    private VideoView videoView;
    private SharedPreferences subtitlePrefs, audioPrefs, videoPrefs;
    private SimpleDateFormat epgDateFormat;
    private ArrayList<EpgItem> channelList2;
private SharedPreferences.Editor favoriteEditor;
    private SharedPreferences.Editor audioEditor;
    private SharedPreferences.Editor historyEditor;
    private Boolean videoDisableAdded = false;
    private Boolean audioDisableAdded = false;
    private Boolean subtitleDisableAdded = false;
    private Boolean hasVideoTracks = false;
    private  Boolean hasAudioTracks = false;
    private Boolean hasSubtitleTracks = false;
    private static SharedPreferences timeFormatPrefs;
    public TextView clockText,currentTimeText,nextLabel,nextProgramDesc;
    public LinearLayout controlsLayout2;
    public View controlsView,overlayView;

    /**
     * Builds categoryList from the stored live categories behind two synthetic entries: All (id
     * -1) at index 0 and Favourites (id -2) at index 1. Any category whose id appears in the
     * "live" lock records is left out. It then resolves categoryIndex for the current categoryId.
     * It returns false if any step throws, leaving the lists partly built.
     */
    private boolean prepareChannelList() {
        try{
            categoryList = new ArrayList<>();
            channelList2 = new ArrayList<>();
            categoryApi = new LiveDatabaseHelper(context);
            categoryRepository = new ParentalLockHelper(this.context);
            categories = this.categoryApi.getCategories();
            // The ids -1 and -2 given to the synthetic entries are the ones the switch below maps
            // to indexes 0 and 1.
            LiveCategory c = new LiveCategory();
            c.setCategoryId(-1);
            c.setCategoryName(this.getResources().getString(R.string.all));

            this.categories.add(0, c);
            LiveCategory favourites = new LiveCategory();
            favourites.setCategoryId(-2);
            favourites.setCategoryName(this.getResources().getString(R.string.favourites));
            this.categories.add(1, favourites);

            this.hiddenCategories = new ArrayList<>();
            if (this.categories != null && this.categories.size() > 0) {
                this.hiddenCategories = this.categoryRepository.getLocksByStreamType("live");
                if (this.hiddenCategories != null && this.hiddenCategories.size() > 0) {
                    Iterator categoryIterator = this.categories.iterator();

                    // Keep only the categories that have no entry in hiddenCategories
                    while (categoryIterator.hasNext()) {
                        LiveCategory category = (LiveCategory) categoryIterator.next();
                        // exists stays true once any lock record matches, so duplicate records
                        // change nothing.
                        boolean exists = false;
                        Iterator hiddenIterator = this.hiddenCategories.iterator();

                        while (hiddenIterator.hasNext()) {
                            MovieRecord favourite = (MovieRecord) hiddenIterator.next();
                            if (category.getCategoryId() == favourite.getCategoryId()) {
                                exists = true;
                            }
                        }
                        if (!exists) {
                            this.categoryList.add(category);
                        }
                    }
                } else {
                    // With no lock records every category is kept, including both synthetic ones.
                    this.categoryList.addAll(categories);
                }
            }
            // The ids -2 and -1 map straight to the positions where the synthetic entries were
            // inserted.
            switch (this.categoryId) {
                case -2:
                    categoryId = -2;
                    categoryName = context.getResources().getString(R.string.favourites);
                    categoryIndex = 1;
                    break;
                case -1:
                    categoryId = -1;
                    categoryName = context.getResources().getString(R.string.all);
                    categoryIndex = 0;
                    break;
                // Other ids take the first matching position. With no match, categoryIndex keeps
                // its previous value (0 on first use), and categoryName is not changed here.
                default:
                    if(categoryList != null){
                        for (int i = 0; i < categoryList.size(); ++i) {
                            if ((categoryList.get(i)).getCategoryId() == this.categoryId) {
                                this.categoryIndex = i;
                                break;
                            }
                        }
                    }

                    break;
            }
            return true;
        }catch (Exception error){
            return false;
        }
    }
    private void showProgress() {
        if (loadingBar != null) {
            loadingBar.setVisibility(View.VISIBLE);
        }
    }
    private void hideProgress() {
        if (loadingBar != null)
            loadingBar.setVisibility(View.GONE);
    }
    /**
     * Cancels channelTask only while it is running, and records 1 through
     * AppPrefs.setAsyncTaskStatus. In every other state, including a null task, it records 0.
     */
    private void toggleEpgLoading() {
        if (channelTask != null && channelTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
            AppPrefs.setAsyncTaskStatus(1, this.context);
            channelTask.cancel(true);
        } else {
            AppPrefs.setAsyncTaskStatus(0, this.context);
        }
    }
    /**
     * Resets the now/next views to the now_program_found and next_program_found strings and sets
     * progress to zero. Each view may be null and is then skipped.
     */
    private void resetProgramViews(){
        if(progressBar != null){
            progressBar.setProgress(0);
        }
        if(clockText != null){
            clockText.setText(context.getResources().getString(R.string.now_program_found));
        }
        if(currentTimeText != null){
            currentTimeText.setText("");
        }
        if(nextLabel != null){
            nextLabel.setText(context.getResources().getString(R.string.next_program_found));
        }
        if(nextProgramDesc != null){
            nextProgramDesc.setText("");
        }
    }
    /**
     * Returns the first index whose id matches. With no match, or with an empty list, it returns
     * 0, the same as a match at the first item.
     */
    public int findIndexById(ArrayList<EpgItem> programList, int id) {
        for (int i = 0; i < programList.size(); i++) {
            if (programList.get(i).getId() == id) {
                return i;
            }
        }
        return 0;
    }
    /**
     * Returns the name of the last category with this id and also stores it in categoryName. With
     * no match or an empty list, the previous categoryName is returned unchanged.
     */
    public String getCategoryName(int categoryID) {
        if (categoryList != null && categoryList.size() > 0) {
            Iterator categoryIterator = categoryList.iterator();
            while (categoryIterator.hasNext()) {
                LiveCategory category = (LiveCategory) categoryIterator.next();
                if (category.getCategoryId() == categoryID) {
                    categoryName = category.getCategoryName();
                }
            }
        }
        return categoryName;
    }
    /**
     * Stores the views and source for one channel, then shows its logo and starts EpgInfoLoader
     * for streamId. The fields must be assigned first, because loadLogo reads channelLogoView and
     * context.
     */
    public void setupProgramView(int streamId, String streamIcon, FavouriteStore channelSource, Context context, ProgressBar progressBar, TextView clockText, TextView currentTimeText, TextView nextLabel, TextView nextProgramDesc, ImageView channelLogoView, LinearLayout channelInfoLayout2, LinearLayout epg2Box, LinearLayout epg3Box, LinearLayout epg4Box,LinearLayout errorLayout,LinearLayout channelContainer,TextView epg1DateText, TextView epg2DateText,TextView epg3DateText, TextView epg4DateText,TextView epg1ProgramText,TextView epg2ProgramText,TextView epg3ProgramText,TextView epg4ProgramText) {
        this.channelSource = channelSource;
        this.context = context;
        this.progressBar = progressBar;
        this.clockText = clockText;
        this.currentTimeText = currentTimeText;
        this.nextLabel = nextLabel;
        this.nextProgramDesc = nextProgramDesc;
        this.channelLogoView = channelLogoView;
        this.channelInfoLayout2 = channelInfoLayout2;
        this.epg2Box = epg2Box;
        this.epg3Box = epg3Box;
        this.epg4Box = epg4Box;
        this.errorLayout = errorLayout;
        this.channelContainer = channelContainer;
        this.epg1DateText = epg1DateText;
        this.epg2DateText = epg2DateText;
        this.epg3DateText = epg3DateText;
        this.epg4DateText = epg4DateText;
        this.epg1ProgramText = epg1ProgramText;
        this.epg2ProgramText = epg2ProgramText;
        this.epg3ProgramText = epg3ProgramText;
        this.epg4ProgramText = epg4ProgramText;
        timeFormatPrefs = context.getSharedPreferences("timeFormat", Context.MODE_PRIVATE);
        String timeFormat = AppPreferences.getTimeFormat(context);
        // Locale.US keeps digits and AM/PM markers fixed, whatever the device locale, for the
        // pattern read from AppPreferences.getTimeFormat.
        this.epgDateFormat = new SimpleDateFormat(timeFormat, Locale.US);
        loadLogo(streamIcon);
        this.asyncTask = new EpgInfoLoader(streamId).execute(new String[0]);
    }
    /**
     * Fills the three radio groups from the player's current track list, with one Disable entry
     * plus one button per track, and wires each group to store the choice and apply it. Buttons
     * are only ever added, so each call adds a full new set.
     */
    @SuppressLint({"SetTextI18n", "ResourceType"})
    public void buildTrackSelectors(final RadioGroup videoRadioGroup, final RadioGroup audioRadioGroup,
                                    final RadioGroup subtitleRadioGroup, final PopupWindow popupWindow, TextView videoEmptyText,
                                    TextView audioEmptyText, TextView subtitleEmptyText) {
        // Without a player view nothing is listed, and the groups and empty texts are left as they
        // are.
        if (videoView == null) {
            return;
        }
        // These flags are fields, so they are reset on every call. A true value left over from an
        // earlier call would keep an empty text from being shown.
        hasVideoTracks = false;
        hasAudioTracks = false;
        hasSubtitleTracks = false;
        videoDisableAdded = false;
        audioDisableAdded = false;
        subtitleDisableAdded = false;
        // The selected tracks are read once, before any button is added, and the listeners capture
        // them. A later disable choice passes these build-time values.
        final int selectedVideo = videoView.getPlayer().getSelectedTrack(
                ITrackInfo.MEDIA_TRACK_TYPE_VIDEO);

        final int selectedAudio = videoView.getPlayer().getSelectedTrack(
                ITrackInfo.MEDIA_TRACK_TYPE_AUDIO);

        final int selectedSubtitle = videoView.getPlayer().getSelectedTrack(
                ITrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT);

        RadioButton radio_button;

        ITrackInfo[] trackInfos = videoView.getPlayer().getTrackInfo();

        if (trackInfos != null && trackInfos.length > 0) {

            int trackCount = trackInfos.length;
            // indx starts at -1 and is incremented at the top of every pass, so it always equals
            // trackIndex, the position in trackInfos. It also counts entries that get no button,
            // which keeps button ids aligned with the array. For three tracks the ids are 0, 1 and
            // 2.
            int indx = -1;

            for (int trackIndex = 0; trackIndex < trackCount; trackIndex++) {
                ITrackInfo info = trackInfos[trackIndex];
                indx++;
                int trackType = info.getTrackType();
                IMediaFormat format = info.getFormat();
                // Tracks with no format, or with a format other than IjkMediaFormat, get no
                // button, though they still use up a position in indx.
                if (format != null && format instanceof IjkMediaFormat) {
                    switch (trackType) {
                        case ITrackInfo.MEDIA_TRACK_TYPE_VIDEO:
                            hasVideoTracks = true;
                            // The Disable entry is added once per group, before the first track of
                            // that type, so it is always that group's first button. It starts
                            // checked when the player reports -1 for that type.
                            if (videoDisableAdded == false) {
                                videoDisableAdded = true;
                                radio_button = new RadioButton(this.context);
                                radio_button.setText("Disable");
                                radio_button.setTextColor(getResources().getColor(R.color.black));
                                radio_button.setTextSize(18);
                                // Sentinel ids per group are 11111111 for video, 1111111 for audio
                                // and 111111 for subtitles, and each group's listener tests for
                                // its own.
                                radio_button.setId(11111111);
                                radio_button.setPadding(10, 10, 15, 10);
                                radio_button.setOnFocusChangeListener(new FocusScaleListener(radio_button));
                                if (selectedVideo == -1) {
                                    radio_button.setChecked(true);
                                    // Clearing the group's listener before addView matters here.
                                    // RadioGroup.addView reports an already checked child through
                                    // the listener, so the listener attached for an earlier track
                                    // would otherwise apply a track, write the preference and
                                    // dismiss the popup while the list is still being built.
                                    videoRadioGroup.setOnCheckedChangeListener(null);
                                }
                                radio_button.setTag("2");
                                videoRadioGroup.addView(radio_button);
                            }

                            radio_button = new RadioButton(this.context);
                            String trackInfo = info.getInfoInline();
                            radio_button.setText(indx + ", " + info.getInfoInline());
                            if (indx == -1) {
                                radio_button.setId(111);
                            } else {
                                radio_button.setId(indx);
                            }
                            radio_button.setTextColor(getResources().getColor(R.color.black));
                            radio_button.setTextSize(18);
                            radio_button.setPadding(10, 10, 15, 10);
                            radio_button.setOnFocusChangeListener(new FocusScaleListener(radio_button));
                            if (indx == selectedVideo) {
                                radio_button.setChecked(true);
                                videoRadioGroup.setOnCheckedChangeListener(null);
                            }
                            radio_button.setTag("2");
                            videoRadioGroup.addView(radio_button);
                            // The listener is reattached after every track, so the group always
                            // ends up with one. Each listener captures the same selectedVideo and
                            // popupWindow, so the last one set behaves like the earlier ones.
                            videoRadioGroup.setOnCheckedChangeListener(new android.widget.RadioGroup.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(RadioGroup group, int checkedId) {
                                    historyEditor = videoPrefs.edit();
                                    // Both 111 and 11111111 are read as the disable choice. Any
                                    // other checked id is taken as a track position and stored
                                    // under "currentVideoTrack".
                                    if (checkedId == 111 || checkedId == 11111111) {
                                        historyEditor.putInt("currentVideoTrack", -1);
                                        // On disable, -1 is stored and the track that was selected
                                        // when the list was built is passed on, not the checked
                                        // id.
                                        setPlayerMode(selectedVideo);
                                    } else {
                                        historyEditor.putInt("currentVideoTrack", checkedId);
                                        setPlayerOption(checkedId);
                                    }
                                    historyEditor.apply();
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            popupWindow.dismiss();
                                        }
                                    }, 500);
                                }
                            });
                            break;
                        case ITrackInfo.MEDIA_TRACK_TYPE_AUDIO:
                            hasAudioTracks = true;
                            if (audioDisableAdded == false) {
                                audioDisableAdded = true;
                                radio_button = new RadioButton(this.context);
                                radio_button.setText("Disable");
                                radio_button.setTextColor(getResources().getColor(R.color.black));
                                radio_button.setTextSize(18);
                                radio_button.setId(1111111);
                                radio_button.setPadding(10, 10, 15, 10);
                                radio_button.setOnFocusChangeListener(new FocusScaleListener(radio_button));
                                if (selectedAudio == -1) {
                                    radio_button.setChecked(true);
                                    audioRadioGroup.setOnCheckedChangeListener(null);
                                }
                                radio_button.setTag("2");
                                audioRadioGroup.addView(radio_button);
                            }

                            radio_button = new RadioButton(this.context);
                            // Audio labels also carry the track language, passed through
                            // normalizeLanguage.
                            radio_button.setText(indx + ", " + info.getInfoInline() + ", " + this.normalizeLanguage(info.getLanguage()));
                            radio_button.setTextColor(getResources().getColor(R.color.black));
                            radio_button.setTextSize(18);
                            if (indx == -1) {
                                radio_button.setId(1111);
                            } else {
                                radio_button.setId(indx);
                            }
                            radio_button.setPadding(10, 10, 15, 10);
                            radio_button.setOnFocusChangeListener(new FocusScaleListener(radio_button));
                            if (indx == selectedAudio) {
                                radio_button.setChecked(true);
                                audioRadioGroup.setOnCheckedChangeListener(null);
                            }
                            radio_button.setTag("2");
                            audioRadioGroup.addView(radio_button);
                            audioRadioGroup.setOnCheckedChangeListener(new android.widget.RadioGroup.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(RadioGroup group, int checkedId) {
                                    audioEditor = audioPrefs.edit();
                                    // For audio, 1111 and 1111111 both mean disable, and the
                                    // choice is stored in audioPrefs under "currentAudioTrack".
                                    if (checkedId == 1111 || checkedId == 1111111) {
                                        audioEditor.putInt("currentAudioTrack", -1);
                                        setPlayerMode(selectedAudio);
                                    } else {
                                        audioEditor.putInt("currentAudioTrack", checkedId);
                                        setPlayerOption(checkedId);
                                    }
                                    audioEditor.apply();
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            popupWindow.dismiss();
                                        }
                                    }, 500);
                                }
                            });
                            break;
                        case ITrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT:
                            hasSubtitleTracks = true;
                            if (subtitleDisableAdded == false) {
                                subtitleDisableAdded = true;
                                radio_button = new RadioButton(this.context);
                                radio_button.setText("Disable");
                                radio_button.setTextColor(getResources().getColor(R.color.black));
                                radio_button.setTextSize(18);
                                radio_button.setId(111111);
                                radio_button.setPadding(10, 10, 15, 10);
                                radio_button.setOnFocusChangeListener(new FocusScaleListener(radio_button));
                                if (selectedSubtitle == -1) {
                                    radio_button.setChecked(true);
                                    subtitleRadioGroup.setOnCheckedChangeListener(null);
                                }
                                radio_button.setTag("2");
                                subtitleRadioGroup.addView(radio_button);
                            }

                            radio_button = new RadioButton(this.context);
                            radio_button.setText(indx + ", " + info.getInfoInline());
                            radio_button.setTextColor(getResources().getColor(R.color.black));
                            radio_button.setTextSize(18);
                            if (indx == -1) {
                                radio_button.setId(11111);
                            } else {
                                radio_button.setId(indx);
                            }
                            radio_button.setPadding(10, 10, 15, 10);
                            radio_button.setOnFocusChangeListener(new FocusScaleListener(radio_button));
                            if (indx == selectedSubtitle) {
                                radio_button.setChecked(true);
                                subtitleRadioGroup.setOnCheckedChangeListener(null);
                            }
                            radio_button.setTag("2");
                            subtitleRadioGroup.addView(radio_button);
                            subtitleRadioGroup.setOnCheckedChangeListener(new android.widget.RadioGroup.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(RadioGroup group, int checkedId) {
                                    favoriteEditor = subtitlePrefs.edit();
                                    // Subtitle choices go through favoriteEditor on subtitlePrefs
                                    // under "currentSubtitleTrack". Here 11111 and 111111 both
                                    // mean disable.
                                    if (checkedId == 11111 || checkedId == 111111) {
                                        favoriteEditor.putInt("currentSubtitleTrack", -1);
                                        setPlayerMode(selectedSubtitle);
                                    } else {
                                        favoriteEditor.putInt("currentSubtitleTrack", checkedId);
                                        setPlayerOption(checkedId);
                                    }
                                    favoriteEditor.apply();
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            popupWindow.dismiss();
                                        }
                                    }, 500);
                                }
                            });
                            break;
                    }

                }
            }

            // The empty texts are only ever made visible here, never hidden, so the caller sets
            // their starting visibility.
            if (!hasVideoTracks) {
                videoEmptyText.setVisibility(View.VISIBLE);
            }

            if (!hasAudioTracks) {
                audioEmptyText.setVisibility(View.VISIBLE);
            }

            if (!hasSubtitleTracks) {
                subtitleEmptyText.setVisibility(View.VISIBLE);
            }
        }else{
            // No track info at all, whether null or an empty array, marks all three groups empty.
            videoEmptyText.setVisibility(View.VISIBLE);
            audioEmptyText.setVisibility(View.VISIBLE);
            subtitleEmptyText.setVisibility(View.VISIBLE);
        }
    }
    /**
     * A null or empty URL shows the placeholder directly. getDrawable(int, Theme) exists only from
     * API 21, so on older devices the view keeps its current image.
     */
    public void loadLogo(String logoURL) {
        if (logoURL != null && !logoURL.equals("")) {
            if (channelLogoView != null) {
                t.a(context).a(logoURL).a(80, 55).a(R.drawable.logo_placeholder_white).a(channelLogoView);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (channelLogoView != null) {
                    channelLogoView.setImageDrawable(context.getResources().getDrawable(R.drawable.logo_placeholder_white, null));
                }
            }
        }
    }
}

package com.pelrolix.mtopprotvbox.view.ijkplayer.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.pelrolix.mtopprotvbox.R;
import com.pelrolix.mtopprotvbox.iptv_panel_apis.models.EpgItem;
import com.pelrolix.mtopprotvbox.miscelleneious.util.AppConfig;
import com.pelrolix.mtopprotvbox.miscelleneious.util.AppUtils;
import java.util.ArrayList;
import java.util.HashMap;

public class NSTIJKPlayerSkyActivity extends AppCompatActivity implements
        NavigationView.OnNavigationItemSelectedListener,
        SurfaceHolder.Callback, View.OnClickListener {

    RecyclerView recyclerView;
    TextView emptyView2;
    ProgressBar loadingBar, progressBar;
    public View nextButton, prevButton;
    public LinearLayout controlsLayout2;
    SurfaceView surfaceView;
    String searchQuery, categoryName="";
    public View controlsView, overlayView;
    LinearLayout channelContainer;
    LinearLayout channelInfoLayout2,errorLayout,epg2Box,epg3Box,epg4Box;
    TextView epg1DateText,epg2DateText,epg3DateText,epg4DateText, epg1ProgramText,epg2ProgramText,epg3ProgramText,epg4ProgramText;

    private Boolean listLoaded = false;
    private ArrayList<EpgItem> channelList2;

    public boolean isSwitchingChannel = false;

    private int lastSelectedIndex = 0;

    public boolean pendingChannelFlag = false;

    public Context context;


    public TextView categoriesText, clockText, currentTimeText,nextLabel, nextProgramDesc;


    /**
     * Loads the schedule for the channel at index off the UI thread. As an inner class it keeps a
     * reference to the activity while it runs, and the lint warning for that is suppressed.
     */
    @SuppressLint("StaticFieldLeak")
    class EpgInfoLoader extends AsyncTask<String,Void, HashMap<String, ArrayList<String>>> {
        private int index;

        private EpgInfoLoader(int index) {
            this.index=index;
        }

        /**
         * Hides the previous channel's schedule and error, then shows channelContainer until the
         * result decides what stays. Exceptions are swallowed so a missing view never stops the
         * task.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try{

                resetNowNextLabels();

                if (channelInfoLayout2 != null) {
                    channelInfoLayout2.setVisibility(View.GONE);
                }

                if (epg2Box != null) {
                    epg2Box.setVisibility(View.GONE);
                }
                if(epg3Box!=null){
                    epg3Box.setVisibility(View.GONE);
                }
                if (epg4Box != null) {
                    epg4Box.setVisibility(View.GONE);
                }
                if (errorLayout != null) {
                    errorLayout.setVisibility(View.GONE);
                }
                if (channelContainer != null) {
                    channelContainer.setVisibility(View.VISIBLE);
                }
            }catch(Exception e){

            }
        }
        @Override
        protected HashMap<String, ArrayList<String>> doInBackground(String... strings) {
            try{
                return buildEpgMap(index);
            }catch(Exception e){
                // An empty map has no "2" key, so onPostExecute shows errorLayout and clears the
                // program views.
                return new HashMap<>();
            }
        }
        @Override
        protected void onPostExecute(HashMap<String, ArrayList<String>> epgMap) {
            super.onPostExecute(epgMap);
            // Keys: "2" holds the install state, "0" the four now/next texts, "3" the progress as
            // a string, and "1" eight date/title strings. All steps share one catch, so the first
            // exception skips everything after it, including the schedule under "1".
            try{
                if(epgMap.get("2")!=null){
                    ArrayList<String> listInstallState = epgMap.get("2");
                    // Only the exact value "installed" counts. Anything else, or an empty list,
                    // shows errorLayout.
                    if(listInstallState.get(0)!=null && listInstallState.get(0).equals("installed")){
                        if(epgMap.get("0")!=null){
                            ArrayList<String> list = epgMap.get("0");
                            if(list!=null &&list.size()>0){


                                if (channelContainer != null) {
                                    channelContainer.setVisibility(View.GONE);
                                }



                                if(epgMap.get("3")!=null){
                                    if(progressBar!=null){
                                        ArrayList<String> listProperty = epgMap.get("3");
                                        if(listProperty.get(0)!=null){
                                            // The value must be a decimal integer such as "42".
                                            // Otherwise the update stops here, before any now/next
                                            // text is set.
                                            progressBar.setProgress(Integer.parseInt(listProperty.get(0)));
                                        }else{
                                            progressBar.setProgress(0);
                                        }
                                    }

                                }

                                // Reads indexes 0 to 3, so the list needs at least four entries. A
                                // shorter list throws out of the update at the first missing
                                // index.
                                if(list.get(0)!=null){
                                    clockText.setText(list.get(0));
                                }else{
                                    // A null entry shows the now_program_found string so text from
                                    // the previous channel is not left behind.
                                    clockText.setText(context.getResources().getString(R.string.now_program_found));
                                }

                                if(list.get(1)!=null){
                                    currentTimeText.setText(list.get(1));
                                }else{
                                    currentTimeText.setText(context.getResources().getString(R.string.now_program_found));
                                }

                                if(list.get(2)!=null){
                                    nextLabel.setText(list.get(2));
                                }else{
                                    nextLabel.setText(context.getResources().getString(R.string.now_program_found));
                                }

                                if(list.get(3)!=null){
                                    nextProgramDesc.setText(list.get(3));
                                }else{
                                    nextProgramDesc.setText(context.getResources().getString(R.string.now_program_found));
                                }

                            }else{

                                channelContainer.setVisibility(View.GONE);


                            }
                        }else{

                            channelContainer.setVisibility(View.GONE);

                        }
                    }else{

                        errorLayout.setVisibility(View.VISIBLE);
                        channelContainer.setVisibility(View.GONE);


                    }
                }else{

                    errorLayout.setVisibility(View.VISIBLE);
                    channelContainer.setVisibility(View.GONE);


                }

                if(epgMap.get("1")!=null){
                    ArrayList<String> listValues = epgMap.get("1");
                    // Entries pair up as date then title: 0-1 first event, 2-3 second, 4-5 third,
                    // 6-7 fourth. Each box becomes visible only after its pair is written, so a
                    // list shorter than eight leaves the later boxes hidden as onPreExecute left
                    // them.
                    if(listValues!=null && listValues.size()>0){

                        // first epg event
                        if(listValues.get(0)!=null){
                            if(epg1DateText!=null){
                                epg1DateText.setText(listValues.get(0));
                            }

                        }else{
                            if(epg1DateText!=null){
                                // A null becomes empty text so the previous channel's value does
                                // not remain.
                                epg1DateText.setText("");
                            }
                        }
                        if(listValues.get(1)!=null){
                            if(epg1ProgramText!=null){
                                epg1ProgramText.setText(listValues.get(1));
                            }

                        }else{
                            if(epg1ProgramText!=null){
                                epg1ProgramText.setText("");
                            }
                        }

                        if(epg1ProgramText!=null){
                            // The selected state is what lets a TextView with marquee ellipsizing
                            // scroll.
                            epg1ProgramText.setSelected(true);
                        }
                        if (channelInfoLayout2 != null) {
                            channelInfoLayout2.setVisibility(View.VISIBLE);
                        }

                        // second epg event

                        if(listValues.get(2)!=null){
                            if(epg2DateText!=null){
                                epg2DateText.setText(listValues.get(2));
                            }

                        }else{
                            if(epg2DateText!=null){
                                epg2DateText.setText("");
                            }
                        }
                        if(listValues.get(3)!=null){
                            if(epg2ProgramText!=null){
                                epg2ProgramText.setText(listValues.get(3));
                            }

                        }else{
                            if(epg2ProgramText!=null){
                                epg2ProgramText.setText("");
                            }
                        }
                        if(epg2ProgramText!=null){
                            epg2ProgramText.setSelected(true);
                        }

                        if (epg2Box != null) {
                            epg2Box.setVisibility(View.VISIBLE);
                        }

                        // third epg event
                        if(listValues.get(4)!=null){
                            if(epg3DateText!=null){
                                epg3DateText.setText(listValues.get(4));
                            }

                        }else{
                            if(epg3DateText!=null){
                                epg3DateText.setText("");
                            }
                        }
                        if(listValues.get(5)!=null){
                            if(epg3ProgramText!=null){
                                epg3ProgramText.setText(listValues.get(5));
                            }

                        }else{
                            if(epg3ProgramText!=null){
                                epg3ProgramText.setText("");
                            }
                        }
                        if(epg3ProgramText!=null){
                            epg3ProgramText.setSelected(true);
                        }
                        if (epg3Box!= null) {
                            epg3Box.setVisibility(View.VISIBLE);
                        }


                        // fourth epg event

                        if(listValues.get(6)!=null){
                            if(epg4DateText!=null){
                                epg4DateText.setText(listValues.get(6));
                            }

                        }else{
                            if(epg4DateText!=null){
                                epg4DateText.setText("");
                            }
                        }
                        if(listValues.get(7)!=null){
                            if(epg4ProgramText!=null){
                                epg4ProgramText.setText(listValues.get(7));
                            }

                        }else{
                            if(epg4ProgramText!=null){
                                epg4ProgramText.setText("");
                            }
                        }
                        if(epg4ProgramText!=null){
                            epg4ProgramText.setSelected(true);
                        }
                        if (epg4Box!= null) {
                            epg4Box.setVisibility(View.VISIBLE);
                        }

                    }else{
                        // An empty list is treated the same as a missing key.
                        resetProgramViews();
                    }
                }else{
                    resetProgramViews();
                }
            }catch(Exception e){}
        }
    }



    // CHANNEL LIST THREAD
    @SuppressLint("StaticFieldLeak")
    class ChannelListLoader extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            showProgress(); // start

            if (emptyView2 != null) {
                emptyView2.setVisibility(View.GONE);
            }
            if (categoriesText != null) {
                categoriesText.setText(categoryName); // category name
                categoriesText.setSelected(true);
            }
        }
        /**
         * params[0] must be one of the three keys, otherwise the result is null. onPostExecute
         * never reads the returned string; the loaders hand their result over through
         * channelList2.
         */
        @Override
        protected String doInBackground(String... params) {
            try{
                switch(params[0]){
                    case "all_channels":
                        return loadAllChannels();
                    case "all_channels_with_cat":
                        return loadChannelsByCategory();
                    case "get_fav":
                        return loadFavorites();
                    default:
                        return null;
                }
            }catch(Exception e){
                return "error";
            }
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (channelList2 != null) {
                // Playback starts only after the first completed load. Later loads only refresh
                // the shown list.
                if (!listLoaded) {
                    listLoaded = true;
                    if(channelList2.size()!=0){
                        playChannelList(channelList2); // play channellist
                    }
                    else{
                        // An empty first load also clears the global channelsFound flag.
                        AppConfig.channelsFound=false;
                        showNoChannels();
                    }
                }
                boolean channelPreviouslySelected = isSwitchingChannel && pendingChannelFlag;
                // Restores a position only when both flags are set, and searchQuery must be
                // non-null here. The index is reset to 0 first, so a failed parse or lookup falls
                // back to the first channel. Both flags are cleared either way.
                if(channelPreviouslySelected && !searchQuery.equals("")){
                    lastSelectedIndex = 0;
                    try {
                        lastSelectedIndex = findIndexById(channelList2, AppUtils.parseId(searchQuery));
                    } catch (Exception ignored) {

                    }
                    isSwitchingChannel = false;
                    pendingChannelFlag = false;
                }
                showChannels(channelList2);
            }
            // Runs even when channelList2 is null, so the progress indicator never stays on.
            hideProgress(); // stop
        }
    }

    /**
     * Calls updateClock about twice a second until the thread is interrupted.
     */
    class PeriodicRefresher implements Runnable {
        @Override
        public void run() {
            // Exceptions other than interruption are swallowed so one failed tick does not stop
            // the clock.
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    updateClock();

                    Thread.sleep(500);
                } catch (InterruptedException ignored) {
                    // Catching InterruptedException clears the interrupt flag. Setting it again is
                    // what lets the loop condition see it and exit; without this the loop would
                    // never end.
                    Thread.currentThread().interrupt();
                } catch(Exception e){

                }
            }
        }
    }
}

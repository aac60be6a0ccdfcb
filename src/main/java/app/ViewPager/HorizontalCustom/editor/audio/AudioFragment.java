/*
 * Shows a list of audio tracks with a banner ad above it, and passes the user's choice or close
 * request to the hosting activity through AudioListener. onCreateView fills one AudioItem, hands
 * its tracks list to a MusicPlayerHolder adapter, and refills that same list when the tab changes.
 * Playback state is the adapter's static mediaPlayer and playingPosition, which this fragment
 * pauses and resets on close and on every tab switch. The banner is built in a runnable posted to
 * its container, so the container has a chance to be laid out before its width is read.
 */
package app.ViewPager.HorizontalCustom.editor.audio;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.fennovio.echomirror.maker.R;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;

/**
 * Fragment that lists the bundled library tracks and the device audio in two tabs.
 * Users can browse, preview and select music; a banner ad is shown above the list.
 */
public class AudioFragment extends Fragment
{
    private AdView adView;
    private FrameLayout adContainer;

    // Banner width from the ad container, falling back to the screen width
    private AdSize createAdSize() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        // Before layout the container reports width 0, which is the case the fallback below
        // handles.
        float adWidthPixels = adContainer.getWidth();
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // Pixels are turned into density-independent units, e.g. a 1080 px wide container at
        // density 2.75 gives 392 after the int cast truncates 392.7.
        int adWidth = (int) (adWidthPixels / density);

        return AdSize.a(getActivity(), adWidth);
    }

    /**
     * Runs from the runnable posted in onCreateView and calls showBannerAd at once, adding no
     * delay of its own.
     */
    private void scheduleBannerAd() {
        showBannerAd();
    }

    private void showBannerAd() {
        adView = new AdView(getActivity());
        adView.setAdUnitId(getString(R.string.banner_list));

        // Clearing first leaves the new AdView as the container's only child.
        adContainer.removeAllViews();
        adContainer.addView(adView);

        // The size is computed only after the view is added, using the container's current width.
        AdSize adSize = createAdSize();
        adView.setAdSize(adSize);

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        adView.loadAd(adRequest);
    }

    /**
     * Callbacks passed to {@link MusicPlayerHolder} so the hosting
     * activity can react when a track is chosen or the list is closed.
     */
    public interface AudioListener {
        void onAudioSelected(AudioItem.Track track);
        void onCloseClicked();
    }

    /**
     * Set in onAttach and cleared in onDetach; onCreateView passes it into the adapter, so the
     * adapter keeps the value seen at view creation.
     */
    private AudioFragment.AudioListener listener;

    /** Grabs the hosting {@link AudioFragment.AudioListener}. */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement AudioListener, otherwise attaching fails with a
        // RuntimeException.
        if (context instanceof AudioFragment.AudioListener) {
            listener = (AudioFragment.AudioListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    /**
     * Reads the optional column-count argument; the value is not used.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            getArguments().getInt("column-count");
        }
    }

    /**
     * Builds the layout, wiring the library/device audio tabs as well as the selection callbacks.
     */
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_audio_item_list, container, false);

        View uiView = view.findViewById(R.id.list);
        // The adapter holds this object's tracks list by reference; the loaders clear and refill
        // it in place, so a data-set-changed call is enough to show new contents.
        AudioItem items = new AudioItem();
        Context ctx = uiView.getContext();
        adContainer = view.findViewById(R.id.ad_view_container);
        // Posting defers the ad setup until after the current layout pass, when the container
        // width is usually known.
        adContainer.post(() -> {
            scheduleBannerAd();
        });
        // Tab 0 is shown first, so the list starts with the tracks found in the app's music
        // folder.
        items.loadLocalTracks(0, ctx);
        RecyclerView recyclerView = (RecyclerView) uiView;
        recyclerView.setBackgroundColor(Color.parseColor("#f2f6ff"));
        recyclerView.setLayoutManager(new LinearLayoutManager(ctx));
        // Building the adapter also replaces the static MusicPlayerHolder.mediaPlayer with a new
        // player.
        final MusicPlayerHolder mph = new MusicPlayerHolder(items.tracks, listener);
        recyclerView.setAdapter(mph);
        view.findViewById(R.id.closeButtonFragmentMusic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the playing row and pausing happen before the host is told, so no audio
                // keeps going after the close.
                MusicPlayerHolder.playingPosition = -1;
                if(MusicPlayerHolder.mediaPlayer!=null)
                {
                    MusicPlayerHolder.mediaPlayer.pause();
                }
                listener.onCloseClicked();
            }
        });
        TabLayout tabLayout = view.findViewById(R.id.tabLayoutMusic);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                System.out.println("ON TAB SELECTED "+tab.getPosition());
                // Tab 1 reads the device MediaStore and every other tab reads the app's music
                // folder. Either way playback is paused and playingPosition cleared, because the
                // old position refers to the list that was just replaced.
                if (tab.getPosition() == 1) {
                    items.loadMediaStoreTracks(0, ctx);
                    if (MusicPlayerHolder.mediaPlayer != null) {
                        MusicPlayerHolder.mediaPlayer.pause();
                        MusicPlayerHolder.playingPosition = -1;
                    }
                } else {
                    items.loadLocalTracks(0, ctx);
                    if (MusicPlayerHolder.mediaPlayer != null) {
                        MusicPlayerHolder.mediaPlayer.pause();
                        MusicPlayerHolder.playingPosition = -1;
                    }
                }
                System.out.println("ON TAB AUDIO "+items.tracks.size());
                // A full refresh is needed because the whole list was replaced, not a single row.
                mph.notifyDataSetChanged();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        return view;
    }

    /** The banner goes with the view it was shown in. */
    @Override
    public void onDestroyView() {
        // The AdView belongs to this view and is destroyed with it; the next onCreateView builds a
        // new one.
        super.onDestroyView();
        if (adView != null) {
            adView.destroy();
        }
    }

    /** Drops the reference to the hosting listener. */
    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }
}

/*
 * Runs the song-reward picking screen. The search box and history list drive SongListRequest, a
 * tapped song opens the pay sheet, and the any-song button opens the search dialog where a name is
 * typed. Either sheet can hand off to the amount input for a custom price, which then reopens
 * whichever sheet currentSheet records, now showing that price. A confirmed price ends in
 * RewardOrder.place with reward type 1 and the song name as remark. Search history is kept in
 * Preferences as a JSON list of strings, newest first and capped at ten.
 */
package com.zaltatro.fanxing.songsquare.songchoose;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaltatro.fanxing.allinone.common.storage.Preferences;
import com.zaltatro.fanxing.base.DelegateFragment;
import com.zaltatro.fanxing.songsquare.songchoose.adapter.SearchHistoryAdapter;
import com.zaltatro.fanxing.songsquare.songchoose.adapter.SongAdapter;
import com.zaltatro.fanxing.songsquare.songchoose.entity.SongEntity;
import com.zaltatro.fanxing.songsquare.songchoose.entity.SongTicketCoupon;
import com.zaltatro.fanxing.songsquare.reward.RequestCallbacks;
import com.zaltatro.fanxing2.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Reward a song: search the songs anchors can sing (or type any name in the search dialog), pick
 * one, choose the amount and place the order.
 */
public class SongChooseFragment extends DelegateFragment implements SongAdapter.SongClickListener,
        SearchHistoryAdapter.HistoryListener, SongChoosePayDelegate.PayListener, SongChooseInputDelegate.InputListener {
    /**
     * Preferences key of the search history, stored as a Gson JSON array of strings.
     */
    private static final String HISTORY_KEY = "song_square_search_history";
    /**
     * On a submitted search, entries beyond this count are cut from the end before saving.
     */
    private static final int HISTORY_MAX = 10;

    private EditText searchInput;
    private SongAdapter songAdapter;
    private SearchHistoryAdapter historyAdapter;
    private ListView historyList;
    private SongChoosePayDelegate payDelegate;
    private SongSearchDialog searchDialog;
    /**
     * The sheet a custom amount returns to: payDelegate after a song tap, searchDialog after the
     * any-song button; null until either is opened.
     */
    private SongChoosePayDelegate currentSheet;
    private SongChooseInputDelegate inputDelegate;
    /**
     * The last tapped song; its name becomes the order remark, or an empty remark when it is null.
     */
    private SongEntity chosenSong;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fx_song_choose_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        payDelegate = new SongChoosePayDelegate(getActivity(), this);
        searchDialog = new SongSearchDialog(getActivity(), this);
        inputDelegate = new SongChooseInputDelegate(getActivity(), this);
        songAdapter = new SongAdapter(this);
        songAdapter.setListener(this);
        ((ListView) view.findViewById(R.id.fx_song_choose_songs)).setAdapter(songAdapter);
        historyAdapter = new SearchHistoryAdapter();
        historyAdapter.setListener(this);
        historyList = (ListView) view.findViewById(R.id.fx_song_choose_history);
        historyList.setAdapter(historyAdapter);
        searchInput = (EditText) view.findViewById(R.id.fx_song_choose_search_input);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit searches without saving history; only the submit button or a history
                // tap saves the keyword.
                search(s.toString().trim(), false);
            }
        });
        view.findViewById(R.id.fx_song_choose_search_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(searchInput.getText().toString().trim(), true);
            }
        });
        view.findViewById(R.id.fx_song_choose_any_song).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentSheet = searchDialog;
                searchDialog.showForSong(false, null);
            }
        });
        showHistory();
        // An empty keyword loads the full song list on first show.
        search("", false);
    }

    @Override
    public void onDestroyView() {
        // The three delegates are released before the view is destroyed.
        payDelegate.onDestroy();
        searchDialog.onDestroy();
        inputDelegate.onDestroy();
        super.onDestroyView();
    }

    /** Lists the songs matching keyword (all when empty); a submitted keyword joins the history. */
    private void search(String keyword, boolean submitted) {
        // Example: with history [a, b, c], submitting b gives [b, a, c]; submitting a new word to
        // a full list of ten makes eleven, and subList keeps the first ten, dropping the oldest.
        if (submitted && !TextUtils.isEmpty(keyword)) {
            List<String> history = readHistory();
            history.remove(keyword);
            history.add(0, keyword);
            saveHistory(history.size() > HISTORY_MAX ? history.subList(0, HISTORY_MAX) : history);
        }
        songAdapter.setKeyword(keyword);
        // The times counts are shown only for the unfiltered list, and the history adapter
        // switches to search mode while a keyword is present.
        songAdapter.setShowTimes(TextUtils.isEmpty(keyword));
        historyAdapter.setKeyword(keyword);
        historyAdapter.setSearchMode(!TextUtils.isEmpty(keyword));
        // Every call sends a request; a failure is ignored and the list keeps its previous songs.
        new SongListRequest(getActivity()).fetchSongs(keyword, new RequestCallbacks.ResultListener<List<SongEntity>>() {
            @Override
            public void onFailure(int code, String message) {
            }

            @Override
            public void onSuccess(List<SongEntity> songs) {
                // a reply for a keyword that has since changed is dropped
                if (isAdded() && keyword.equals(historyAdapter.getKeyword())) {
                    songAdapter.updateSongs(songs);
                }
            }
        });
    }

    private List<String> readHistory() {
        // A missing entry reads as an empty JSON array.
        List<String> list = new Gson().fromJson(Preferences.getString(HISTORY_KEY, "[]"), new TypeToken<List<String>>() {
        }.getType());
        // A null parse gives an empty list, and the copy is a mutable ArrayList that search can
        // edit.
        return list == null ? new ArrayList<String>() : new ArrayList<>(list);
    }

    private void saveHistory(List<String> history) {
        Preferences.putString(HISTORY_KEY, new Gson().toJson(history));
        // Each save redraws the history list at once.
        showHistory();
    }

    private void showHistory() {
        List<String> history = readHistory();
        historyAdapter.setData(history);
        historyAdapter.notifyDataSetChanged();
        // The history list is hidden while it is empty.
        historyList.setVisibility(history.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onItemClick(String keyword) {
        // setText fires the watcher's unsaved search first; this call then repeats it as submitted
        // so the keyword is saved.
        searchInput.setText(keyword);
        search(keyword, true);
    }

    @Override
    public void onClearAll() {
        // Clearing stores an empty JSON array, which also hides the list.
        saveHistory(new ArrayList<String>());
    }

    @Override
    public void onSongClick(SongEntity song) {
        chosenSong = song;
        // A custom amount entered from here returns to the pay sheet.
        currentSheet = payDelegate;
        payDelegate.showForSong(false, song);
    }

    @Override
    public void onCustomPriceClick() {
        // The input starts at 1 each time it opens.
        inputDelegate.setAmount(1);
        inputDelegate.show();
    }

    @Override
    public void onAmountConfirmed(int amount) {
        inputDelegate.dismiss();
        // A zero or negative amount, or no sheet opened yet, only closes the input.
        if (amount > 0 && currentSheet != null) {
            currentSheet.showWithPrice(amount);
        }
    }

    @Override
    public void onPriceSelected(int price, SongTicketCoupon couponInfo) {
        // The pay sheet closes before the order is placed.
        payDelegate.dismiss();
        RewardOrder.place(getActivity(), price, chosenSong != null ? chosenSong.songName : "", couponInfo, 1);
    }

    @Override
    public void onPriceSelectedWithCoupon(int price, SongTicketCoupon couponInfo, String songName) {
        // The search dialog supplies the song name the user typed.
        searchDialog.dismiss();
        RewardOrder.place(getActivity(), price, songName, couponInfo, 1);
    }
}

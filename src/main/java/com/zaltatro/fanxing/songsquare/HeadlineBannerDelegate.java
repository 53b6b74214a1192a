/*
 * Drives the headline banner of reward items. attachView looks up the gallery and indicator, wires
 * the adapter, click handling and page-show reporting, then calls setItems(null) to show a
 * placeholder. setItems copies new data into the shared items list, repositions the selection and
 * starts auto-scroll only when there is more than one entry and the adapter has not reported
 * loading. A click on a song (type 1) or dance (type 2) item either enters the live room when it
 * is serving or opens that type's choice fragment. attachView must run before setItems or the
 * scroll methods, because they dereference the gallery, adapter and indicator.
 */
package com.zaltatro.fanxing.songsquare;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.zaltatro.common.utils.DimensionUtils;
import com.zaltatro.fanxing.allinone.common.base.BaseDelegate;
import com.zaltatro.fanxing.allinone.common.login.LoginUtils;
import com.zaltatro.fanxing.common.widget.CircleIndicator;
import com.zaltatro.fanxing.enterproxy.LiveRoomType;
import com.zaltatro.fanxing.enterproxy.Source;
import com.zaltatro.fanxing.liveroom.LiveRoomEnter;
import com.zaltatro.fanxing.slide.FragmentSwipeBackActivity;
import com.zaltatro.fanxing.songsquare.entity.RewardModel;
import com.zaltatro.fanxing.songsquare.entity.SongSquareModel;
import com.zaltatro.fanxing.songsquare.hunting.FxSQAChoiceFragment;
import com.zaltatro.fanxing.songsquare.widget.BannerGallery;
import com.zaltatro.fanxing.songsquare.widget.HeadlineAdapter;
import com.zaltatro.fanxing2.R;

import java.util.ArrayList;
import java.util.List;

public class HeadlineBannerDelegate extends BaseDelegate {
    private BannerGallery bannerGallery;
    private HeadlineAdapter adapter;
    private CircleIndicator indicator;
    private List<SongSquareModel.SongSquareItemModel> items;
    /**
     * Mirrors the adapter's loading state. While it is true, setItems does not restart
     * auto-scroll.
     */
    private boolean autoScrollPaused;
    /**
     * Kept so a headline set before attachView can be handed to the adapter once it exists.
     */
    private HeadlineModel headline;

    private static final String TAG = HeadlineBannerDelegate.class.getSimpleName();

    public HeadlineBannerDelegate(Activity activity) {
        super(activity);
        // Owned by this delegate. Callers' lists are copied into it, never stored directly.
        items = new ArrayList<>();
    }

    /**
     * Before attachView only the field is stored. attachView applies it when it creates the
     * adapter.
     */
    public void setHeadline(HeadlineModel headline) {
        this.headline = headline;
        if (adapter != null) {
            adapter.setHeadline(headline);
        }
    }


    @Override
    public void attachView(View containerView) {
        super.attachView(containerView);
        bannerGallery = (BannerGallery) containerView.findViewById(R.id.fx_song_square_headline_gallery);
        indicator = (CircleIndicator) containerView.findViewById(R.id.fx_song_square_headline_indicator);
        indicator.setFillColor(Color.parseColor("#ffffffff"));
        indicator.setStrokeColor(Color.parseColor("#ffffffff"));
        indicator.setmSelectedStretchWidth(DimensionUtils.dp2px(indicator.getContext(), 15f));
        bannerGallery.setLongClickable(false);
        adapter = new HeadlineAdapter();
        if (headline != null) {
            adapter.setHeadline(headline);
        }
        adapter.setOnPauseListener(new HeadlineAdapter.OnPauseListener() {
            @Override
            public void onPauseChanged(boolean isLoading) {
                // Records the flag first, so a later setItems call respects the pause too.
                autoScrollPaused = isLoading;
                if (isLoading) {
                    stopAutoScroll();
                } else {
                    startAutoScroll();
                }
            }
        });

        bannerGallery.setAdapter(adapter);
        bannerGallery.setPager((ViewGroup) containerView.getParent());

        bannerGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SongSquareModel.SongSquareItemModel model =
                        (SongSquareModel.SongSquareItemModel) adapter.getItemAt(position);
                if (model == null) {
                    return;
                }

                if (!LoginUtils.checkLogin()) {
                    return;
                }

                // For a song item, both the room id and the star id must be positive. If the room
                // is serving, the user enters it with the song sub-model's kugouId. Otherwise the
                // item is converted to a RewardModel and the choice page opens.
                if (model.rewardType == 1) {// 唱歌直播间
                    EventReporter.onEvent("fx_reward_square_headline_sing_click");
                    if (model.oss == null) {
                        return;
                    }
                    if (model.oss.roomId > 0 && model.oss.starKugouId > 0) {
                        if (model.oss.isServing == 1) {
                            openRoom(model.oss.roomId, model.rewardType, model.oss.kugouId);
                        } else {
                            // 跳到选歌页
                            RewardModel rewardModel = model.convertRewardModel();
                            if (rewardModel != null) {
                                // For type 1 this resolves to FxSQAChoiceFragment.
                                Class fragmentClx =
                                        RewardConfigs.choiceFragmentFor(model.rewardType);
                                Bundle bundle = new Bundle();
                                bundle.putParcelable(FxSQAChoiceFragment.EXTRA_REWARD_MODEL, rewardModel);
                                launchFragment(fragmentClx, bundle);
                            }
                        }
                    }
                } else if (model.rewardType == 2) {// 舞蹈直播间
                    EventReporter.onEvent("fx_reward_square_headline_dance_click");
                    if (model.dance == null) {
                        return;
                    }
                    // Same rule as the song branch, applied to the dance sub-model.
                    if (model.dance.roomId > 0 && model.dance.starKugouId > 0) {
                        if (model.dance.isServing == 1) { // 去直播间
                            openRoom(model.dance.roomId, model.rewardType, model.dance.kugouId);
                        } else { // 跳到选舞蹈页
                            RewardModel rewardModel = model.convertRewardModel();
                            if (rewardModel != null) {
                                Bundle bundle = new Bundle();
                                // For type 2 this resolves to FxDanceChoiceFragment.
                                Class fragmentClx =
                                        RewardConfigs.choiceFragmentFor(model.rewardType);
                                bundle.putParcelable(FxSQAChoiceFragment.EXTRA_REWARD_MODEL, rewardModel);
                                launchFragment(fragmentClx, bundle);
                            }
                        }
                    }
                }
            }
        });

        bannerGallery.setScrollPageListener(new BannerGallery.OnScrollPageListener() {
            @Override
            public void onScrollPage(boolean first, int position) {
                syncIndicator();
                // Reports a show event for the gallery's currently selected item, not for the
                // position argument. The placeholder item (type -1) reports nothing.
                SongSquareModel.SongSquareItemModel model =
                        (SongSquareModel.SongSquareItemModel) adapter.getItemAt(bannerGallery.getSelectedItemPosition());
                if (model == null) {
                    return;
                }
                if (model.rewardType == 1) {
                    EventReporter.onEvent("fx_reward_square_headline_sing_show");
                } else if (model.rewardType == 2) {
                    EventReporter.onEvent("fx_reward_square_headline_dance_show");
                }
            }
        });

        // 无皇榜单
        setItems(null);
    }

    /**
     * Maps the reward type to an enter-from code and a source. Type 1 gives 2306 and
     * FX_SQUARE_AWARD_SONG, type 2 gives 2307 and FX_SQUARE_AWARD_DANCE, and any other type gives
     * 1001 and KAN_SONG_SQUARE. The room type is always PC.
     */
    private void openRoom(long roomId, int rewardType, long kugouId) {
        // The gallery's context is used to enter the room, and the gallery is null until
        // attachView runs.
        if (bannerGallery == null) {
            return;
        }
        int event;
        Source source;
        if (rewardType == 1) {
            event = 2306;
            source = Source.FX_SQUARE_AWARD_SONG;
        } else if (rewardType == 2) {
            event = 2307;
            source = Source.FX_SQUARE_AWARD_DANCE;
        } else {
            event = 1001;
            source = Source.KAN_SONG_SQUARE;
        }
        LiveRoomEnter.create()
                .roomId(roomId)
                .source(source)
                .roomType(LiveRoomType.PC)
                .enterFrom(event)
                .kugouId(kugouId)
                .enter(bannerGallery.getContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bannerGallery != null) {
            bannerGallery.release();
        }
    }

    /**
     * 开始滚动
     */

    public void startAutoScroll() {
        // Needs more than one item, so a single item or the placeholder never scrolls. Unlike
        // setItems, this does not check autoScrollPaused.
        if (bannerGallery != null && items.size() > 1) {
            bannerGallery.startAutoScroll();
        }
    }

    /**
     * 停止滚动
     */
    public void stopAutoScroll() {
        if (bannerGallery != null && items.size() > 1) {
            bannerGallery.stopAutoScroll();
        }
    }


    /**
     * 添加数据
     *
     * @param list 刷新
     */
    public void setItems(List<SongSquareModel.SongSquareItemModel> list) {
        // An unchanged list returns early, which keeps the current selection, scroll state and
        // indicator.
        if (isSameItems(list)) {
            return;
        }

        if (list != null && list.size() > 0) {
            items.clear();
            items.addAll(list);
            adapter.setItems(items);
            // The selection moves only while it is still at 0. If the adapter reports more than
            // 1000 entries, it jumps to list.size() * 1000, so 3 items gives position 3000;
            // otherwise it goes to 0.
            if (bannerGallery.getSelectedItemPosition() == 0) {
                if (adapter.getCount() > 1000) {
                    bannerGallery.setSelection(list.size() * 1000);
                } else {
                    bannerGallery.setSelection(0);
                }
            }
            // Uses the adapter's count, not items.size(), to decide on scrolling and indicator
            // visibility.
            if (adapter.getCount() > 1) {
                if (!autoScrollPaused) {
                    startAutoScroll();
                }
                indicator.setVisibility(View.VISIBLE);
            } else {
                indicator.setVisibility(View.GONE);
            }
            syncIndicator();
        } else {
            // 无皇榜
            SongSquareModel.SongSquareItemModel noneModel = new SongSquareModel.SongSquareItemModel();
            noneModel.rewardType = -1;
            items.clear();
            items.add(noneModel);
            adapter.setItems(items);
            indicator.setVisibility(View.VISIBLE);
            // With a single placeholder item, syncIndicator ends by setting the indicator to
            // INVISIBLE, which overrides the VISIBLE just set.
            syncIndicator();
        }
    }

    /**
     * Converts the gallery's selected position into an index within the items through
     * adapter.getRealPosition, then redraws the indicator.
     */
    private void syncIndicator() {
        if (adapter == null) {
            return;
        }
        int selectIndex = bannerGallery.getSelectedItemPosition();
        int position = adapter.getRealPosition(selectIndex);
        refreshIndicator(position);
    }

    private void refreshIndicator(int selectIndex) {
        if (adapter == null || indicator == null || adapter.getItems() == null) {
            return;
        }
        int size = adapter.getItems().size();
        indicator.update(size, selectIndex);
        // For a single item the final state is INVISIBLE. Because setItems calls this last, it
        // also overrides the GONE set there.
        indicator.setVisibility(size > 1 ? View.VISIBLE : View.INVISIBLE);
    }


    /**
     * Two lists match only if they have equal sizes and every pair shares the same reward type and
     * the same rewardId in the matching sub-model. A null list, an empty list, an empty current
     * list, a null entry or sub-model, or any type other than 1 or 2 counts as different. For
     * example, [song#5, dance#7] versus [song#5, dance#8] differ.
     */
    public boolean isSameItems(List<SongSquareModel.SongSquareItemModel> list) {
        if (list == null || list.isEmpty() || items.isEmpty()) {
            return false;
        }
        if (list.size() != items.size()) {
            return false;
        }

        for (int i = 0; i < list.size(); i++) {
            if (items.get(i) == null || list.get(i) == null) {
                return false;
            }
            if (list.get(i).rewardType != items.get(i).rewardType) {
                return false;
            }
            if (list.get(i).rewardType == 1) {
                if (list.get(i).oss == null || items.get(i).oss == null) {
                    return false;
                } else {
                    if (list.get(i).oss.rewardId != items.get(i).oss.rewardId) {
                        return false;
                    }
                }
            } else if (list.get(i).rewardType == 2) {
                if (list.get(i).dance == null || items.get(i).dance == null) {
                    return false;
                } else {
                    if (list.get(i).dance.rewardId != items.get(i).dance.rewardId) {
                        return false;
                    }
                }
            } else {
                return false;
            }
        }
        return true;
    }


    /**
     * FragmentSwipeBackActivity receives the fragment by class name under EXTRA_CLASS. clz must be
     * non-null; choiceFragmentFor returns null for types other than 1 and 2, and the callers here
     * pass only those two.
     */
    private void launchFragment(Class clz, Bundle bundle) {
        Intent intent = new Intent();
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.putExtra("EXTRA_CLASS", clz.getName());
        intent.putExtra("EXTRA_FROM_ACTIVITY", true);
        intent.setClass(getActivity(),
                FragmentSwipeBackActivity.class);
        getActivity().startActivity(intent);
    }
}

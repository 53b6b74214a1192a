/*
 * Builds one mixed search result list with up to four sections: live stars, music, topics and
 * short videos. Each section starts with a title row, and the sections follow the order of the
 * array given to the constructor. setData flattens the lists into the inherited items, which
 * getItem returns wrapped in ListItemWrapper. getItemViewType maps each entry's class to a view
 * type, and onCreateViewHolder and onBindViewHolder act on that type. videoEndIndex remembers
 * where the video rows end, so appendVideos can insert more videos in place. When the adapter
 * joins a GridLayoutManager, ResultSpanSizeLookup gives video rows SPAN_HALF and every other type
 * SPAN_FULL.
 */
package com.zaltatro.fanxing2.search.adapter;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.fanxing.allinone.common.widget.ListItemWrapper;
import com.zaltatro.fanxing.modul.dynamics.entity.TopicItemEntity;
import com.zaltatro.fanxing2.res.LayoutResources;
import com.zaltatro.fanxing2.allinone.watch.search.entity.MusicEntity;
import com.zaltatro.fanxing2.allinone.watch.search.entity.SearchSumTabTitleEntity;
import com.zaltatro.fanxing2.allinone.watch.search.entity.StarEntity;
import com.zaltatro.fanxing2.allinone.watch.search.holder.SearchHintViewHolder;
import com.zaltatro.fanxing2.allinone.watch.search.holder.TopicItemViewHolder;
import com.zaltatro.fanxing2.search.entity.ShortVideoSearchItem;
import com.zaltatro.fanxing2.search.holder.MusicViewHolder;
import com.zaltatro.fanxing2.search.holder.SearchTitleViewHolder;
import com.zaltatro.fanxing2.search.holder.ShortVideoSearchHolder;
import com.zaltatro.fanxing2.search.holder.StarViewHolder;

import java.util.List;

public class SearchResultAdapter extends WrappedListAdapter {
	/**
	 * setData matches these values against the entries of sectionTypes. Each instance copies them
	 * when it is created, and with topics hidden uses its own values for topic and video.
	 */
	public static int FLAG_LIVE = 1;
	public static int FLAG_MUSIC = 2;
	public static int FLAG_TOPIC = 3;
	public static int FLAG_VIDEO = 4;
	
	/**
	 * These are span widths for the grid. With a span count of 2, a SPAN_FULL row fills the width
	 * and two SPAN_HALF video cells share one row.
	 */
	public static int SPAN_FULL = 2;
	public static int SPAN_HALF = 1;

	/**
	 * Holds the size of items just after setData added the video section. appendVideos inserts new
	 * videos at this index and moves it forward by the number added.
	 */
	private int videoEndIndex = 0;
	/**
	 * These are per-instance section values. The constructor may replace them when topics are
	 * hidden.
	 */
	private int flagTopic = FLAG_TOPIC;
	private int flagVideo = FLAG_VIDEO;
	/**
	 * setData walks this array from first to last, so the array order is the on-screen section
	 * order.
	 */
	private int[] sectionTypes;
	private String keyword;
	/**
	 * These lists are kept so appendVideos can rebuild every section through setData when no
	 * videos exist yet.
	 */
	private List<String> liveTitles = null;
	private List<StarEntity> stars = null;
	private List<MusicEntity> musics = null;
	private List<TopicItemEntity> topics = null;
	private List<ShortVideoSearchItem> videos = null;
	private LayoutInflater inflater;
	/**
	 * Holders receive the listener when they are created. Call setListener before the first
	 * holders are made, because holders created earlier keep the old reference.
	 */
	private ResultClickListener listener;
	private Activity activity;
	private boolean followEnabled;

	/**
	 * With topics hidden, flagTopic becomes 0 and flagVideo 3, so a section entry of 3 builds the
	 * video section. While the static values keep their defaults, an entry of 4 then matches no
	 * branch, and the topic section is built only for an entry of 0.
	 */
	public SearchResultAdapter(int[] sections, Activity activity, boolean showTopic) {
		this.inflater = LayoutInflater.from(activity);
		this.sectionTypes = sections;
		this.activity = activity;
		if (!showTopic) {
			flagTopic = 0;
			flagVideo = 3;
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder = null;
		// The view types come from getItemViewType: 0 is the hint, 1, 3, 5 and 7 are section
		// titles, 2 is a star, 4 is music, 6 is a video and 8 is a topic.
		switch (viewType) {
		case 0: {
			View v = inflater.inflate(LayoutResources.search_hint_item, parent, false);
			holder = new SearchHintViewHolder(v);
		}
			break;

		case 1: {
			View v = inflater.inflate(LayoutResources.search_title_item, parent, false);
			holder = new SearchTitleViewHolder(activity, v, listener);
		}
			break;
		case 2: {
			View v = inflater.inflate(LayoutResources.search_star_item, parent, false);
			holder = new SearchStarViewHolder(v, listener);
		}
			break;

		case 3: {
			View v = inflater.inflate(LayoutResources.search_title_item, parent, false);
			holder = new SearchTitleViewHolder(activity, v, listener);
		}
			break;
			
		case 4: {
			View v = inflater.inflate(LayoutResources.search_music_item, parent, false);
			holder = new MusicViewHolder(v, listener);
		}
			break;

		case 5: {
			View v = inflater.inflate(LayoutResources.search_title_item, parent, false);
			holder = new SearchTitleViewHolder(activity, v, listener);
		}
			break;
			
		case 6: {
			View v = inflater.inflate(LayoutResources.search_video_item, parent, false);
			holder = new com.zaltatro.fanxing2.search.holder.ShortVideoSearchHolder(v, listener);
		}
			break;
			
		case 7: {
			View v = inflater.inflate(LayoutResources.search_title_item, parent, false);
			holder = new SearchTitleViewHolder(activity, v, listener);
		}
			break;
			
		case 8: {
			View v = inflater.inflate(LayoutResources.search_topic_item, parent, false);
			holder = new TopicItemViewHolder(v);
		}
			break;

		// Type -1 comes from an unknown data class or from a title whose type is not 1, 3, 5 or 7.
		// It gets an empty placeholder view, so this method never returns null.
		default: {
			holder = new RecyclerView.ViewHolder(new View(parent.getContext())) {};
		}
			break;
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder0, int position) {
		// Dispatches on the holder class. Each data branch checks the wrapped data's class before
		// casting, so a row whose data does not match is left unbound.
		if (holder0 instanceof SearchHintViewHolder) {
			SearchHintViewHolder holder = (SearchHintViewHolder) holder0;
			holder.bind(keyword);
		} else if (holder0 instanceof SearchTitleViewHolder) {
			SearchTitleViewHolder holder = (SearchTitleViewHolder) holder0;
			Object item = getItem(position);
			if (item instanceof ListItemWrapper && ((ListItemWrapper) item).getData() instanceof SearchSumTabTitleEntity) {
				holder.bind((SearchSumTabTitleEntity) ((ListItemWrapper) item).getData(), position);
			}
		} else if (holder0 instanceof SearchStarViewHolder) {
			Object item = getItem(position);
			SearchStarViewHolder holder = (SearchStarViewHolder) holder0;
			if (item instanceof ListItemWrapper && ((ListItemWrapper) item).getData() instanceof StarEntity) {
				holder.bind((StarEntity) ((ListItemWrapper) item).getData(), keyword, position);
			}
		} else if (holder0 instanceof MusicViewHolder) {
			Object item = getItem(position);
			MusicViewHolder holder = (MusicViewHolder) holder0;
			if (item instanceof ListItemWrapper && ((ListItemWrapper) item).getData() instanceof MusicEntity) {
				holder.bind((MusicEntity) ((ListItemWrapper) item).getData(), keyword, position);
			}
		} else if (holder0 instanceof ShortVideoSearchHolder) {
			Object item = getItem(position);
			ShortVideoSearchHolder holder = (ShortVideoSearchHolder) holder0;
			if (item instanceof ListItemWrapper && ((ListItemWrapper) item).getData() instanceof ShortVideoSearchItem) {
				holder.bind((ShortVideoSearchItem) ((ListItemWrapper) item).getData(), keyword, position);
			}
		} else if (holder0 instanceof TopicItemViewHolder) {
			ListItemWrapper item = (ListItemWrapper) getItem(position);
			TopicItemViewHolder holder = (TopicItemViewHolder) holder0;
			if (item != null && item.getData() instanceof TopicItemEntity) {
				holder.bindTopic((TopicItemEntity) item.getData(), true, keyword);
			}
		}
	}

	@Override
	public int getItemViewType(int position) {
		ListItemWrapper wrapper = (ListItemWrapper) getItem(position);
		Object item = wrapper == null ? null : wrapper.getData();
		// A null wrapper or null data gives the keyword hint row, type 0.
		if (item == null) {
			return 0;
		}
		int type = -1;
		// A title keeps its own type when it is 1, 3, 5 or 7, the values setData uses for live,
		// music, topic and video. Any other value leaves -1.
		if (item instanceof SearchSumTabTitleEntity) {
			type = ((SearchSumTabTitleEntity) item).getType() == 1 ? 1 : type;
			type = ((SearchSumTabTitleEntity) item).getType() == 3 ? 3 : type;
			type = ((SearchSumTabTitleEntity) item).getType() == 7 ? 7 : type;
			type = ((SearchSumTabTitleEntity) item).getType() == 5 ? 5 : type;
		} else if (item instanceof StarEntity) {
			//直播
			type = 2;
		} else if (item instanceof MusicEntity) {
			//音乐
			type = 4;
		} else if (item instanceof ShortVideoSearchItem) {
			//视频
			type = 6;
		} else if (item instanceof TopicItemEntity) {
			type = 8;
		}
		return type;
	}

	@Override
	public int getItemCount() {
		// Never reports fewer than one row, so an empty result still shows a single row.
		int size = items.size() > 0 ? items.size() : 1;
		return size;
	}

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
		RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
		// The span lookup is installed only if the manager is already a GridLayoutManager when the
		// adapter attaches, so set the layout manager first.
		if (manager instanceof GridLayoutManager) {
			GridLayoutManager gridManager = (GridLayoutManager) manager;
			gridManager.setSpanSizeLookup(new ResultSpanSizeLookup());
		}
	}

	public void setListener(ResultClickListener listener) {
		this.listener = listener;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getKeyword() {
		return keyword;
	}
	


	/**
	 * Keeps the given lists by reference, so appendVideos later adds to the same videos list the
	 * caller passed. It rebuilds items from scratch in section order and skips a null or empty
	 * section together with its title. Example: sections {1, 4}, stars [a, b] and videos [v] give
	 * live title, a, b, video title, v, and set videoEndIndex to 5.
	 */
	public void setData(List<String> liveTitles, List<StarEntity> stars, List<MusicEntity> musics, List<TopicItemEntity> topics, List<ShortVideoSearchItem> videos) {
		this.liveTitles = liveTitles;
		this.stars = stars;
		this.musics = musics;
		this.topics = topics;
		this.videos = videos;
		items.clear();
		for (int i = 0; i < sectionTypes.length; i++) {
			if (sectionTypes[i] == FLAG_LIVE) {
				if (stars != null && !stars.isEmpty()) {
					SearchSumTabTitleEntity title = new SearchSumTabTitleEntity(1, "直播", liveTitles);
					addItem(title);
					addItems(stars);
				}
			} else if (sectionTypes[i] == FLAG_MUSIC) {
				if (musics != null && !musics.isEmpty()) {
					SearchSumTabTitleEntity title = new SearchSumTabTitleEntity(3, "音乐", null);
					addItem(title);
					addItems(musics);
				}
			} else if (sectionTypes[i] == flagTopic) {
				if (topics != null && !topics.isEmpty()) {
					SearchSumTabTitleEntity title = new SearchSumTabTitleEntity(7, "话题", null);
					addItem(title);
					addItems(topics);
				}
			} else if (sectionTypes[i] == flagVideo) {
				if (videos != null && !videos.isEmpty()) {
					SearchSumTabTitleEntity title = new SearchSumTabTitleEntity(5, "视频", null);
					addItem(title);
					addItems(videos);
					// Sections after the video section follow it, so this index can point into the
					// middle of items rather than at its end.
					videoEndIndex = items.size();
				}
			}
		}
		notifyDataSetChanged();
	}
	
	
	/**
	 * Null or empty input does nothing. With no videos yet, it rebuilds everything through setData
	 * so the video title row gets created. Otherwise it inserts the new videos after the last
	 * video row.
	 */
	public void appendVideos(List<ShortVideoSearchItem> videos) {
		if(videos == null || videos.isEmpty()){
			return;
		}
		if (this.videos == null || this.videos.isEmpty()) {
			setData(liveTitles, stars, musics, topics, videos);
			return;
		}
		// this.videos and videoEndIndex change only when insertItems reports success, which keeps
		// them in step with items. Example: an index of 5 and 3 new videos fill positions 5 to 7
		// and move the index to 8.
		boolean result = insertItems(videoEndIndex, videos);
		if(result){
			this.videos.addAll(videos);
			videoEndIndex += videos.size();
			notifyDataSetChanged();
		}
	}
	
	public List<ShortVideoSearchItem> getVideos(){
		return videos;

	}
	
	public class ResultSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
		@Override
		public int getSpanSize(int position) {
			// Only type 6 (video) is half width, so videos lay out two per row. Titles, stars,
			// music, topics, the hint row and unknown types fill the row.
			int type = getItemViewType(position);
			if (type == 0 || type == 1 || type == 3 || type == 5 || type == 7 || type == 2 || type == 4 || type == 8) {
				return SPAN_FULL;
			} else if(type == 6){
				return SPAN_HALF;
			}
			return SPAN_FULL;
		}
	}

	/**
	 * These callbacks go to the title, star, music and video holders. The hint and topic holders
	 * receive no listener.
	 */
	public static interface ResultClickListener {
		public void onTitleClick(SearchSumTabTitleEntity entity, int position);

		public void onStarClick(StarEntity entity, int position);

		public void onMusicClick(MusicEntity entity, int position);
		
		public void onVideoClick(ShortVideoSearchItem item, int position);
	}

	public void setFollowEnabled(boolean enabled) {
		this.followEnabled = enabled;
	}
	
	/**
	 * Being an inner class, it reads the adapter's current followEnabled each time
	 * useStarLevelIcon is called.
	 */
	private class SearchStarViewHolder extends StarViewHolder {

		public SearchStarViewHolder(View view, ResultClickListener listener) {
			super(view, listener);
		}

		@Override
		protected boolean useStarLevelIcon() {
			return followEnabled;
		}
		
	}
}

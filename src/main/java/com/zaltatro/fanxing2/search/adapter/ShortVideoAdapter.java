/*
 * Shows short-video search results in one of two layouts, chosen by whether the result list is
 * empty. With results, each row holds two videos taken in order from videos. With none, the list
 * shows an empty-result row, and if recommendations exist, a title row and then rows of three
 * recommended covers. getItemCount and getItemViewType derive the rows from the two owned lists
 * and hasRecommend, and onBindViewHolder turns a row position back into list indexes. The setters
 * replace or extend the lists and refresh the whole adapter, and only appendRecommend and
 * setRecommend recompute hasRecommend.
 */
package com.zaltatro.fanxing2.search.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.color.SkinColorKey;
import com.zaltatro.common.skinpro.manager.SkinColorManager;
import com.zaltatro.common.utils.DisplayUtils;
import com.zaltatro.fanxing.allinone.common.skin.SkinManager;
import com.zaltatro.fanxing.allinone.common.utils.NumberFormatUtils2;
import com.zaltatro.fanxing.shortvideo.ShortVideoItemViews;
import com.zaltatro.fanxing.util.CdnUrlUtils;
import com.zaltatro.fanxing.util.ImageSizeUtils;
import com.zaltatro.fanxing2.res.IdResources;
import com.zaltatro.fanxing2.res.LayoutResources;
import com.zaltatro.fanxing2.res.ResDrawable;
import com.zaltatro.fanxing2.res.ResPlaceholder;
import com.zaltatro.fanxing2.search.entity.ShortVideoSearchItem;
import com.zaltatro.glide.GlideImageTransform;

import java.util.ArrayList;
import java.util.List;

public class ShortVideoAdapter extends RecyclerView.Adapter {
	
	/**
	 * The empty-result text and the pair rows both use this keyword.
	 */
	private String keyword;
	/**
	 * Setters copy entries into these owned lists. getResults and getRecommendVideos return the
	 * same lists, so outside changes to them happen without notifyDataSetChanged.
	 */
	private final List<ShortVideoSearchItem> videos = new ArrayList<>();
	private final List<ShortVideoSearchItem> recommendVideos = new ArrayList<>();
	private VideoClickListener listener;
	/**
	 * True when recommendVideos was non-empty after the last appendRecommend or setRecommend. It
	 * controls whether the title and grid rows exist.
	 */
	private boolean hasRecommend;
	
	public ShortVideoAdapter(VideoClickListener listener) {
		this.listener = listener;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View v = null;
		RecyclerView.ViewHolder holder = null;
		// Type 3 is a video pair, 4 the empty result, 5 the recommendation title and 6 a row of
		// three covers.
		switch (type) {
		case 3:
			v = inflater.inflate(LayoutResources.short_video_pair_item, parent, false);
			holder = new VideoPairHolder(v);
			break;
		case 4:
			v = inflater.inflate(LayoutResources.short_video_empty_item, parent, false);
			holder = new EmptyResultHolder(v);
			break;
		case 5:
			v = inflater.inflate(LayoutResources.short_video_title_item, parent, false);
			holder = new TitleHolder(v);
			break;
		case 6:
			v = inflater.inflate(LayoutResources.short_video_grid_item, parent, false);
			holder = new VideoGridRowHolder(v);
			break;

		default:
			break;
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder0, int position) {
		int type = getItemViewType(position);
		switch (type) {
			case 3:{
				// Row r shows videos 2r and 2r+1, and an index past the end gives null, which
				// hides that half. Example: with 5 videos, row 2 gets index 4 and null.
				int leftChild = position * 2;
				int rightChild = leftChild + 1;
				ShortVideoSearchItem left = leftChild >= 0 && leftChild < videos.size() ? videos.get(leftChild) : null;
				ShortVideoSearchItem right = rightChild >= 0 && rightChild < videos.size() ? videos.get(rightChild) : null;
				VideoPairHolder holder = (VideoPairHolder) holder0;
				holder.bindVideo(position, true, left, keyword, listener);
				holder.bindVideo(position, false, right, keyword, listener);
			
				break;
			}
		
			case 4:{
				EmptyResultHolder holder = (EmptyResultHolder) holder0;
				holder.bindKeyword(keyword);
			}
				break;
				
			case 5:{
				TitleHolder holder = (TitleHolder) holder0;
				holder.setTitle("猜你喜欢");
			}
				break;
				
			case 6:{
				// Grid rows start at position 2, after the empty row and the title, so row p
				// covers recommendations 3(p-2) to 3(p-2)+2. Example: with 7 recommendations, row
				// 4 gets index 6 and two nulls.
				int leftChild = (position - 2) * 3;
				int centerChild = leftChild + 1;
				int rightChild = centerChild + 1;
				ShortVideoSearchItem left = leftChild >= 0 && leftChild < recommendVideos.size() ? recommendVideos.get(leftChild) : null;
				ShortVideoSearchItem center = centerChild >= 0 && centerChild < recommendVideos.size() ? recommendVideos.get(centerChild) : null;
				ShortVideoSearchItem right = rightChild >= 0 && rightChild < recommendVideos.size() ? recommendVideos.get(rightChild) : null;
				VideoGridRowHolder holder = (VideoGridRowHolder) holder0;
				holder.bindCover(true, false, false, leftChild, left, listener);
				holder.bindCover(false, true, false, centerChild, center, listener);
				holder.bindCover(false, false, true, rightChild, right, listener);
				
			}
				break;
				
			default:
				break;
			}
	}

	@Override
	public int getItemCount() {
		int ret;
		// Example: empty results with 7 recommendations give 1 + 1 + (7+2)/3 = 5 rows, and without
		// recommendations there is only the empty row.
		if(videos.isEmpty()){
			//搜索无结果，展示一条空结果，如果推荐视频有数据，展示一条标题 + 推荐结果数
			ret = hasRecommend ? (1 + 1 + (recommendVideos.size() + 2)/3) : (1 + 0);
			
		}else{
			// The count rounds up so an odd last video gets its own row. Example: 5 results give
			// (5+1)/2 = 3 pair rows.
			ret =  (videos.size() + 1)/2;
		}
		return ret;
	}

	
	@Override
	public int getItemViewType(int position) {
		// While results exist, every position is a pair row. With none, position 0 is the empty
		// row, and when recommendations exist, 1 is the title and later positions are grid rows.
		int type = 3;
		if(videos.isEmpty()){
			//无结果情况
			if(position == 0){
				type = 4;
			}else {
				if(hasRecommend){
					if(position == 1){
						type = 5;
					}else{
						type = 6;
					}
				}
			}
		}else{
			type = 3;
		}
		return type;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public boolean isResultEmpty(){
		return videos.isEmpty();
	}
	
	/**
	 * A null list is ignored entirely, and the keyword is not updated either. Otherwise the
	 * results are replaced, not appended.
	 */
	public void setKeywordResults(String keyword, List<ShortVideoSearchItem> videos) {
		if (videos == null) {
			return;
		}
		this.keyword = keyword;
		this.videos.clear();
		this.videos.addAll(videos);
		notifyDataSetChanged();
	}
	
	/**
	 * Null input still refreshes the list, and the keyword stays as it was.
	 */
	public void appendResults(List<ShortVideoSearchItem> videos) {
		if (videos != null) {
			this.videos.addAll(videos);
		}
		notifyDataSetChanged();
	}
	
	public List<ShortVideoSearchItem> getResults(){
		return videos;
		
	}
	
	public List<ShortVideoSearchItem> getRecommendVideos(){
		return recommendVideos;
		
	}
	

	/**
	 * Adds to the existing recommendations instead of replacing them, then recomputes hasRecommend
	 * from the combined list.
	 */
	public void appendRecommend(List<ShortVideoSearchItem> videos) {
		if (videos != null) {
			this.recommendVideos.addAll(videos);
		}
		if(!recommendVideos.isEmpty()){//如果获取到Recommend数据
			hasRecommend = true;
		}else{
			hasRecommend = false;
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Replaces the recommendations. Null or empty input clears them and turns hasRecommend off,
	 * leaving only the empty row when there are no results.
	 */
	public void setRecommend(List<ShortVideoSearchItem> videos) {
		this.recommendVideos.clear();
		if (videos != null) {
			this.recommendVideos.addAll(videos);
		}
		if(!recommendVideos.isEmpty()){
			hasRecommend = true;
		}else{
			hasRecommend = false;
		}
		notifyDataSetChanged();
	}

	/**
	 * Pair rows call onVideoPosTap with the index in the result list. Recommended covers call
	 * onVideoTap, which carries no index.
	 */
	public static interface VideoClickListener {
		public void onVideoTap(ShortVideoSearchItem item);
		
		public void onVideoPosTap(ShortVideoSearchItem item, int pos);
	}

	private static class VideoPairHolder extends RecyclerView.ViewHolder {
		ShortVideoItemViews leftItem;
		ShortVideoItemViews rightItem;
		private int lastPosition = -1;
		private RelativeLayout.LayoutParams itemLayoutParams;

		public VideoPairHolder(View itemView) {
			super(itemView);
			leftItem = new ShortVideoItemViews(itemView.findViewById(IdResources.left_item));
			rightItem = new ShortVideoItemViews(itemView.findViewById(IdResources.right_item));
			// Example: a 1080 px screen where 15dp is 45 px gives (1080 - 45) / 2 = 517 px per
			// item.
			int width = (DisplayUtils.getScreenWidth(itemView.getContext()) - DisplayUtils.dip2px(itemView.getContext(), 15f)) / 2;
			// The height keeps the 237:316 ratio, rounded to nearest: 517 * 316 / 237 + 0.5 gives
			// 689. Both gif views receive this one LayoutParams object.
			itemLayoutParams = new RelativeLayout.LayoutParams(width, (int) (width * 316f / 237f + 0.5f));
			leftItem.gifView.setLayoutParams(itemLayoutParams);
			rightItem.gifView.setLayoutParams(itemLayoutParams);
		}

		/**
		 * A null video makes that half INVISIBLE, so it keeps its space and the other half stays
		 * in place. Holders are reused, so visibility, texts and the click target are set again on
		 * every bind.
		 */
		public void bindVideo(int position, boolean isLeft, final ShortVideoSearchItem video, String keyword, final VideoClickListener listener) {
			ShortVideoItemViews iv = isLeft ? leftItem : rightItem;
			if(video == null){
				iv.root.setVisibility(View.INVISIBLE);
				return;
			}
			iv.root.setVisibility(View.VISIBLE);
			// This is the same index the adapter used to pick the video, and it is what
			// onVideoPosTap reports.
			final int videoIndex = isLeft ? (position * 2) : (position * 2 + 1);
			iv.root.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onVideoPosTap(video, videoIndex);
					}
				}
			});
			iv.root.setTag(video);
			//初始化颜色
			SkinManager skinMgr = SkinManager.getInstance(iv.root.getContext());
			skinMgr.applyTextColor(skinMgr.getCurrentSkin(), new TextView[]{iv.likesView});
			skinMgr.applyTextColor(skinMgr.getCurrentSkin(), new TextView[]{iv.viewsView});
			iv.extraView.setVisibility(View.GONE);
			iv.tagView.setVisibility(View.GONE);
			iv.durationView.setVisibility(View.GONE);
			iv.likesView.setVisibility(View.VISIBLE);
			iv.viewsView.setVisibility(View.VISIBLE);
			iv.likesView.setText(NumberFormatUtils2.formatNumber(video.likes));
			iv.viewsView.setText(NumberFormatUtils2.formatNumber(video.views));
			iv.titleView.setText(video.title);
			iv.durationView.setVisibility(View.GONE);
			iv.playIcon.setVisibility(View.VISIBLE);
			// Both URLs go through CDN mapping and a size suffix. The cover also gets
			// GlideImageTransform and the avatar placeholder, while the gif uses a colour
			// placeholder.
			final String coverUrl = ImageSizeUtils.appendSizeFixed(CdnUrlUtils.toCdn(video.img), "100x100");
			final String gifUrl = ImageSizeUtils.appendSize(CdnUrlUtils.toCdn(video.gif), "373x497");

			Glide.with(iv.root.getContext()).load(coverUrl).transform(new BitmapTransformation[] {new GlideImageTransform(iv.root.getContext())}).placeholder(ResPlaceholder.avatar_placeholder).into(iv.coverView);

			Glide.with(iv.root.getContext()).load(gifUrl).placeholder(R.color.fx_sv_img_emtry).into(iv.gifView);

			int highLightColor = SkinColorManager.getInstance().getColor(SkinColorKey.HIGHLIGHT);
			ShortVideoSearchItem.PosInfo tilte = null;
			// When the title is non-empty, a spannable copy replaces the plain title set above.
			// Only the first pos entry whose filed is "title" is used, and each of its ranges gets
			// the skin highlight colour.
			if (!TextUtils.isEmpty(video.title)) {
				SpannableString title = new SpannableString(video.title);
				if (video.pos != null && !video.pos.isEmpty()) {
					for (int i = 0; i < video.pos.size(); i++) {
						ShortVideoSearchItem.PosInfo info = video.pos.get(i);
						if (info != null && info.filed.equals("title")) {
							tilte = info;
							break;
						}
					}
					if (tilte != null) {
						for (int i = 0; i < tilte.pos.size(); i++) {
							ShortVideoAdapter.applyHighlight(title, highLightColor, tilte.pos.get(i));
						}
					}
				}
				iv.titleView.setText(title);
			}
			iv.nickView.setText(video.nick_name);
			ShortVideoSearchItem.PosInfo nickInfo = null;
			// The nickname is highlighted the same way, using the first pos entry whose filed is
			// "nick_name".
			if (!TextUtils.isEmpty(video.nick_name)) {
				SpannableString nickName = new SpannableString(video.nick_name);
				if (video.pos != null && !video.pos.isEmpty()) {
					for (int i = 0; i < video.pos.size(); i++) {
						ShortVideoSearchItem.PosInfo info = video.pos.get(i);
						if (info != null && info.filed.equals("nick_name")) {
							nickInfo = info;
							break;
						}
					}
					if (nickInfo != null) {
						for (int i = 0; i < nickInfo.pos.size(); i++) {
							ShortVideoAdapter.applyHighlight(nickName, highLightColor, nickInfo.pos.get(i));
						}
					}
				}
				iv.nickView.setText(nickName);
			}
		}

	}

	private static class VideoGridRowHolder extends RecyclerView.ViewHolder {
		View firstCover;
		View secondCover;
		View thirdCover;
		
		public VideoGridRowHolder(View itemView) {
			super(itemView);
			// The three covers use 5dp margins: left of the first, both sides of the middle and
			// right of the third. That totals 20dp, which is why 20dp comes off the screen width
			// before dividing by 3. Example: a 1080 px screen at 3 px per dp gives (1080 - 60) / 3
			// = 340 px wide and 340 * 316 / 237 + 0.5, so 453 px high.
			int spaceW = DisplayUtils.dip2px(itemView.getContext(), 5f);
			int coverW =  ((DisplayUtils.getScreenWidth(itemView.getContext()) - DisplayUtils.dip2px(itemView.getContext(), 20f)) / 3);
			int coverH = (int) (coverW * 316f / 237 + 0.5f);
			firstCover = itemView.findViewById(IdResources.left_item);
			secondCover = itemView.findViewById(IdResources.center_item);
			thirdCover = itemView.findViewById(IdResources.right_item);
			LinearLayout.LayoutParams firstParams = new LinearLayout.LayoutParams(coverW, coverH);
			firstParams.setMargins(spaceW, 0, 0, 0);
			LinearLayout.LayoutParams secondParams = new LinearLayout.LayoutParams(coverW, coverH);
			secondParams.setMargins(spaceW, 0, spaceW, 0);
			LinearLayout.LayoutParams thirdParams = new LinearLayout.LayoutParams(coverW,coverH);
			thirdParams.setMargins(0, 0, spaceW, 0);
			firstCover.setLayoutParams(firstParams);
			thirdCover.setLayoutParams(thirdParams);
			secondCover.setLayoutParams(secondParams);
		}
		
		/**
		 * When neither isLeft nor isCenter is true, the third cover is bound, whatever isRight
		 * holds.
		 */
		public void bindCover(boolean isLeft, boolean isCenter,boolean isRight, int position, ShortVideoSearchItem item, VideoClickListener listener){
			if(isLeft){
				bindItem(firstCover, position, item, listener);
			}else if(isCenter){
				bindItem(secondCover, position, item, listener);
			}else {
				bindItem(thirdCover, position, item, listener);
			}
		}
		
		/**
		 * A null item hides the cover as INVISIBLE. Otherwise the views count, skin text colour,
		 * tap handler and cover image are all set again, because holders are reused.
		 */
		private void bindItem(View root, int position, final ShortVideoSearchItem item, final VideoClickListener listener){
			//1.显示cover
			if(item == null){
				root.setVisibility(View.INVISIBLE);
				return;
			}
			root.setVisibility(View.VISIBLE);
			ImageView coverImg = (ImageView) root.findViewById(IdResources.cover_image);
			coverImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
			
			TextView likesTxt = (TextView) root.findViewById(IdResources.views_text);
			SkinManager skinMgr = SkinManager.getInstance(root.getContext());
			skinMgr.applyTextColor(skinMgr.getCurrentSkin(), new TextView[]{likesTxt});
			likesTxt.setText(NumberFormatUtils2.formatNumber(item.views));
			coverImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onVideoTap(item);
					}
				}
			});
			coverImg.setVisibility(View.VISIBLE);
			String url = ImageSizeUtils.appendSize(CdnUrlUtils.toCdn(item.getListCover()), "373x497");
			Glide.with(coverImg.getContext()).load(url).placeholder(ResDrawable.cover_placeholder).into(coverImg);
		}
		
		
	}
	
	private static class TitleHolder extends RecyclerView.ViewHolder{
		TextView titleText;
		
		public TitleHolder(View itemView) {
			super(itemView);
			titleText = (TextView) itemView.findViewById(IdResources.title_text);			
		}
		
		public void setTitle(String title){
			titleText.setText(title);
		}
		
	}
	
	private static class EmptyResultHolder extends RecyclerView.ViewHolder{
		TextView emptyText;
		
		public EmptyResultHolder(View itemView) {
			super(itemView);
			emptyText = (TextView) itemView.findViewById(IdResources.empty_text);			
		}
		
		/**
		 * A null or empty keyword shows the message alone. Otherwise the keyword follows it in
		 * double quotes.
		 */
		public void bindKeyword(String keyword){
			if(TextUtils.isEmpty(keyword)){
				emptyText.setText("搜不到");
			}else{
				emptyText.setText("搜不到\"" + keyword + "\"");
			}
		}
		
	}
	
	/**
	 * Clamps the range into the string and skips empty or inverted ranges, so setSpan never gets
	 * bounds outside the text. Example: a length of 5 with start -2 and end 8 highlights 0 to 5,
	 * while start 6 and end 9 become 6 to 5 and are skipped. SPAN_EXCLUSIVE_EXCLUSIVE keeps the
	 * span from growing over text inserted at its edges.
	 */
	private static void applyHighlight(SpannableString title, int highLightColor, ShortVideoSearchItem.PosEntity posEntity) {
		if (posEntity == null || title == null) {
			return;
		}
		int start = posEntity.start;
		int end = posEntity.end;
		int length = title.length();
		start = start < 0 ? 0 : start;
		end = end > length ? length : end;
		if (start < end) {
			title.setSpan(new ForegroundColorSpan(highLightColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}
	
}

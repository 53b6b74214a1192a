/*
 * Drives the MV comment panel: it lazily builds the list, pages comments from a live or an MV
 * endpoint depending on isLiveMode, and lets the user send and like comments. Each loaded page is
 * merged into the shared comments list without duplicate commentIds. On the MV path, for a
 * logged-in user, the like state is fetched before the list is redrawn. Comments sent successfully
 * are kept in pendingComments and put back at the front on each redraw while the server list lacks
 * them. Load results are reported to CommentPager, which drives reloads, next-page loads and the
 * empty check.
 */
package com.zaltatro.fanxing2.allinone.watch.mv.ui;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zaltatro.fanxing.allinone.common.paging.PagingDelegate;
import com.zaltatro.fanxing.allinone.common.paging.PagingDelegate.PageInfo;
import com.zaltatro.fanxing.allinone.common.statistics.StatisticsReporter;
import com.zaltatro.fanxing.allinone.common.utils.DensityUtils;
import com.zaltatro.fanxing.allinone.common.utils.NetworkUtils;
import com.zaltatro.fanxing.allinone.common.utils.ToastUtils;
import com.zaltatro.fanxing.allinone.common.widget.common.FixGridLayoutManager;
import com.zaltatro.fanxing.allinone.network.callback.JsonCallback;
import com.zaltatro.fanxing.allinone.network.callback.ListCallback;
import com.zaltatro.fanxing.allinone.utils.JsonUtils;
import com.zaltatro.fanxing2.allinone.watch.mv.adapter.MvCommentAdapter;
import com.zaltatro.fanxing2.allinone.watch.mv.entity.MvComment;
import com.zaltatro.fanxing2.allinone.watch.mv.protocol.CommentSupportStateProtocol;
import com.zaltatro.fanxing2.allinone.watch.mv.protocol.LiveCommentListProtocol;
import com.zaltatro.fanxing2.allinone.watch.mv.protocol.LiveCommentSendProtocol;
import com.zaltatro.fanxing2.allinone.watch.mv.protocol.LiveCommentSupportProtocol;
import com.zaltatro.fanxing2.allinone.watch.mv.protocol.MvCommentSendProtocol;
import com.zaltatro.fanxing2.resource.IdResources;
import com.zaltatro.fanxing2.resource.LayoutResources;
import com.zaltatro.fanxing2.resource.StringIds;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * MV 评论 dialog delegate
 */
public class MvCommentDelegate extends BaseMvDialog implements
		View.OnClickListener, MvCommentAdapter.OnCommentClickListener,
		CommentInputDialog.CommentSubmitListener {

	private RecyclerView commentList;
	private MvCommentAdapter adapter;
	private TextView countView;

	/**
	 * All pages merged so far, in arrival order. The list is cleared when a first page arrives and
	 * has no repeated commentId.
	 */
	private List<MvComment> comments = new ArrayList<MvComment>();
	/**
	 * Comments this user sent successfully, built locally from the send response. On each redraw
	 * they are re-inserted into comments when a reload has not returned them yet.
	 */
	private List<MvComment> pendingComments = new ArrayList<MvComment>();
	private CommentInputDialog inputDialog;
	private CommentPager pager;
	private View commentView;
	/**
	 * Server-reported total from the last successful page. The count label shows the larger of
	 * this and comments.size().
	 */
	private int totalCount;

	public MvCommentDelegate(Activity context,
			com.zaltatro.fanxing.allinone.watch.mv.presenter.MvPresenter presenter) {
		super(context, presenter);
	}

	@Override
	protected View createContentView() {
		// Builds the view once; later calls return the same view with its pager, adapter and
		// listeners already attached.
		if (commentView == null) {
			commentView = View.inflate(getActivity(), LayoutResources.mv_comment_dialog, null);
			pager = new CommentPager(getActivity());
			pager.attachView(commentView);
			pager.getEmptyView().setEmptyText(mActivity.getString(StringIds.comment_empty_tip));
			commentList = (RecyclerView) pager.getListView();
			final FixGridLayoutManager layoutManager = new FixGridLayoutManager(
					getActivity(), 1, 1, false);
			layoutManager.setLogTag("MvCommentDialogDelegate");
			commentList.setLayoutManager(layoutManager);
			adapter = new MvCommentAdapter(
					getActivity(), this);
			commentList.setAdapter(adapter);
			commentList
					.addOnScrollListener(new RecyclerView.OnScrollListener() {
						@Override
						public void onScrollStateChanged(RecyclerView recyclerView,
								int newState) {
							super.onScrollStateChanged(recyclerView, newState);
							// A next page is loaded only when scrolling stops and all of these
							// hold: the last item is visible, more than one item is listed,
							// another page exists and the network is up. For example, with 20
							// items and last visible position 19, the next page is requested.
							if (newState == RecyclerView.SCROLL_STATE_IDLE) {
								int totalItemCount = layoutManager
										.getItemCount();
								int lastVisiblePosition = layoutManager
										.findLastVisibleItemPosition();
								if (totalItemCount > 1 && pager.hasNextPage() && NetworkUtils.isNetworkAvailable(mActivity)) {
									if (lastVisiblePosition >= totalItemCount - 1) {
										pager.loadNextPage(true);
									}
								}
							}
						}
					});
			countView = (TextView) commentView.findViewById(IdResources.comment_count);

			commentView.findViewById(IdResources.comment_close).setOnClickListener(this);
			commentView.findViewById(IdResources.comment_input_entry).setOnClickListener(this);
		}
		return commentView;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == IdResources.comment_close) {
			dismissDialog();
		} else if (id == IdResources.comment_input_entry) {
			if (!com.zaltatro.fanxing.allinone.common.global.GlobalUser.isLogin()) {
				com.zaltatro.fanxing.allinone.common.base.LoginHelper.startLogin(getActivity());
				return;
			}
			// The input dialog is created on first use and then reused, keeping this delegate as
			// its listener.
			if (inputDialog == null) {
				inputDialog = new CommentInputDialog(getActivity(),
						this);
			}
			inputDialog.showInput();
		}
	}

	@Override
	public void onCommentSubmit(String content) {
		sendComment(content);
	}

	@Override
	public void onCommentClick(MvComment comment) {
		if (!com.zaltatro.fanxing.allinone.common.global.GlobalUser.isLogin()) {
			com.zaltatro.fanxing.allinone.common.base.LoginHelper.startLogin(getHostContext());
			return;
		}
		// Login is checked first, so a logged-out tap opens login instead. An already-liked
		// comment gets a toast and no request.
		if (comment != null) {
			if (comment.isSupported()) {
				ToastUtils.showToast(getActivity(), StringIds.comment_already_supported);
				return;
			}
			supportComment(comment);
		}
	}
	
	private class CommentPager extends PagingDelegate {

		public CommentPager(Activity activity) {
			super(activity, 20);
		}

		@Override
		protected void requestPage(PageInfo requestInfo) {
			// The endpoint is chosen on every page request, so the mode is read at each load
			// rather than fixed when the pager is built.
			if (isLiveMode()) {
				loadHotComments(getMvId2(),
						requestInfo);
			} else {
				loadComments(getMvId2(),
						requestInfo);
			}
		}

		@Override
		protected boolean isDataEmpty() {
			// The pager's empty check reads the merged list, so it also counts pending comments
			// that a redraw has inserted.
			return comments.isEmpty();
		}
	}

	private void loadComments(long sceneId, final PageInfo page) {
		// When the id is not positive or page is null, nothing is requested and no pager callback
		// fires.
		if (sceneId > 0 && page != null) {
			new com.zaltatro.fanxing2.allinone.watch.mv.protocol.MvCommentListProtocol(
					getActivity()).request(true, sceneId,
					page.getPage(), page.getPageSize(),
					new ListCallback<MvComment>("total",
							"commentList") {
						@Override
						public void onSuccess(int total,
								List<MvComment> t) {
							if (t != null) {
								totalCount = total;
								// A first page replaces earlier results; later pages append.
								if(page.isFirstPage()) {
									comments.clear();
								}
								// 拼接之前的数据，去重
								for (MvComment mvComment : t) {
									// Null entries are skipped. An entry whose commentId is
									// already listed is dropped, so the copy loaded first is the
									// one kept.
									if(mvComment != null) {
										boolean exists = false;
										for(MvComment comment2 : comments) {
											if(mvComment.commentId == comment2.commentId) {
												exists = true;
												break;
											}
										}
										if(!exists) {
											comments.add(mvComment);
										}
									}
								}
								// For a logged-in user, markSupported redraws and notifies the
								// pager itself; otherwise both happen here right away. Both paths
								// report t.size(), the raw page length, including skipped nulls
								// and duplicates.
								if(com.zaltatro.fanxing.allinone.common.global.GlobalUser.isLogin() &&
										comments != null && !comments.isEmpty()) {
									markSupported(comments, t.size());
								} else {
									refreshCommentList();
									if (pager != null) {
										pager.onLoadSuccess(t.size(), isFromCache(),
												System.currentTimeMillis());
									}
								}
							}
						}

						@Override
						public void onNetworkError() {
							if (pager != null) {
								pager.onNetworkError();
							}
						}

						@Override
						public void onFail(Integer errCode,
								String errMsg) {
							if (pager != null) {
								pager.onLoadFailure(isFromCache(), errCode, errMsg);
							}
						}
					});
		}
	}

	private void loadHotComments(long sceneId,
			final PageInfo page) {
		if (sceneId > 0 && page != null) {
			// Live-mode counterpart of loadComments with the same merge rules, but it never looks
			// up like state before redrawing.
			new LiveCommentListProtocol(getHostContext()).request(2, sceneId,
					page.getPage(), page.getPageSize(),
					new ListCallback<MvComment>("total",
							"commentList") {
						@Override
						public void onSuccess(int total,
								List<MvComment> t) {
							if (t != null) {
								totalCount = total;
								if(page.isFirstPage()) {
									comments.clear();
								}
								// 拼接之前的数据，去重
								for (MvComment mvComment : t) {
									if(mvComment != null) {
										boolean exists = false;
										for(MvComment comment2 : comments) {
											if(mvComment.commentId == comment2.commentId) {
												exists = true;
												break;
											}
										}
										if(!exists) {
											comments.add(mvComment);
										}
									}
								}
								refreshCommentList();
								if (pager != null) {
									pager.onLoadSuccess(t.size(), isFromCache(),
											System.currentTimeMillis());
								}
							}
						}

						@Override
						public void onNetworkError() {
							if (pager != null) {
								pager.onNetworkError();
							}
						}

						@Override
						public void onFail(Integer errCode,
								String errMsg) {
							if (pager != null) {
								pager.onLoadFailure(isFromCache(), errCode, errMsg);
							}
						}
					});
		}
	}

	private void refreshCommentList() {
		if (adapter != null) {
			// Pending comments are inserted at index 0 in list order, so the latest ends up first.
			// For example, pending A then B, neither on the server list yet, gives B, A, then the
			// loaded comments.
			if(!pendingComments.isEmpty()) {
				for (MvComment mvComment : pendingComments) {
					boolean exists = false;
					for(MvComment comment2 : comments) {
						if(mvComment.commentId == comment2.commentId) {
							exists = true;
							break;
						}
					}
					if(!exists) {
						comments.add(0, mvComment);
					}
				}
			}
			adapter.setData(this.comments);
			adapter.notifyDataSetChanged();
			// The larger value is shown so a locally inserted comment is counted. For example, a
			// total of 10 with one pending comment among 11 listed shows 11.
			countView.setText(String.valueOf(Math.max(
					comments.size(), totalCount)));
		}
	}

	/**
	 * 显示评论 dialog
	 */
	public void showCommentDialog() {
		// The dialog is created only once, but every call refreshes the pager, so reopening the
		// panel reloads comments.
		if (dialog == null) {
			dialog = showDialog(
					WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.MATCH_PARENT, true);
		}
		if (pager != null) {
			pager.refresh(true);
		}
		dialog.show();

	}

	private void sendComment(final String content) {
		// Empty text or a non-positive id sends nothing and gives no feedback.
		if (!TextUtils.isEmpty(content) && getMvId2() > 0) {
			if (isLiveMode()) {
				new LiveCommentSendProtocol(getHostContext()).request(2,
						getMvId2(), 0, content, new JsonCallback<JSONObject>() {
							@Override
							public void onSuccess(JSONObject json) {
								// A success that arrives after the host became invalid is dropped
								// before any view is touched.
								if (isHostInvalid()) {
									return;
								}
								if(inputDialog != null) {
									inputDialog.dismiss();
									DensityUtils.hideSoftInput(getActivity());
									ToastUtils.showToast(getActivity(),
											StringIds.comment_send_success);
								}
								if(json != null) {
									// The returned commentId is stored with the text so the new
									// comment can be shown before a reload includes it. A null
									// response skips this.
									long commentId = JsonUtils.getLong(json, "commentId");
									addPendingComment(commentId, content);
								}
								dispatchMessage(com.zaltatro.fanxing.allinone.common.base.BaseDelegate.obtainMessage(6));
								// 刷新评论
								if(pager != null) {
									// The reload fetches the server list. refreshCommentList then
									// merges the pending copy only if the reload lacks its
									// commentId.
									pager.refresh(true);
								}
								StatisticsReporter.onEvent(getActivity(),
										"fx2_mv_play_comment_send_success");
							}

							@Override
							public void onNetworkError() {
								ToastUtils.showToast(getActivity(),
										StringIds.network_error);

							}

							@Override
							public void onFail(Integer errCode,
									String errMsg) {
								if (isHostInvalid()) {
									return;
								}
								// The server message is preferred; the generic failure string is
								// used when it is empty.
								String msg = TextUtils.isEmpty(errMsg) ? getActivity().getString(StringIds.comment_send_failed) : errMsg;
								ToastUtils.showToast(
										getActivity(), msg);
							}
						});
			} else {
				// The MV endpoint also receives an offset in seconds from getRandomOffset.
				new MvCommentSendProtocol(getHostContext(), 0).request(
						getMvId2(), content,
						0, getRandomOffset(),
						new JsonCallback<JSONObject>() {
							@Override
							public void onSuccess(JSONObject json) {
								if (isHostInvalid()) {
									return;
								}
								if(inputDialog != null) {
									inputDialog.dismiss();
									DensityUtils.hideSoftInput(getActivity());
									ToastUtils.showToast(getActivity(),
											StringIds.comment_send_success);
								}
								if(json != null) {
									long commentId = JsonUtils.getLong(json, "commentId");
									addPendingComment(commentId, content);
								}
								dispatchMessage(com.zaltatro.fanxing.allinone.common.base.BaseDelegate.obtainMessage(6));
								// 刷新评论
								if(pager != null) {
									pager.refresh(true);
								}
								StatisticsReporter.onEvent(getActivity(),
										"fx2_mv_play_comment_send_success");
							}

							@Override
							public void onNetworkError() {
								ToastUtils.showToast(getActivity(),
										StringIds.network_error);

							}

							@Override
							public void onFail(Integer errCode,
									String errMsg) {
								if (isHostInvalid()) {
									return;
								}
								String msg = TextUtils.isEmpty(errMsg) ? getActivity().getString(StringIds.comment_send_failed) : errMsg;
								ToastUtils.showToast(
										getActivity(), msg);
							}
						});
			}
		}
	}

	private void addPendingComment(long commentId, String content) {
		MvComment comment = new MvComment();
		comment.commentId = commentId;
		comment.content = content;
		comment.userId = com.zaltatro.fanxing.allinone.common.global.GlobalUser.getUserId();
		com.zaltatro.fanxing.allinone.common.user.entity.UserInfo user = com.zaltatro.fanxing.allinone.common.global.GlobalUser.getUserInfo();
		// Without user info, the nickname falls back to the getKugouId value as text and the logo
		// is empty. The time is device time, not server time.
		comment.nickName = user != null ? user.getNickName() : "" + com.zaltatro.fanxing.allinone.common.global.GlobalUser.getKugouId();
		comment.userLogo = user != null ? user.getUserLogo() : "";
		comment.commentTime = System.currentTimeMillis();
		pendingComments.add(comment);
	}

	private void supportComment(final MvComment comment) {
		if (comment == null) {
			return;
		}
		// Live and MV modes use different like endpoints but handle success the same way.
		if (isLiveMode()) {
			new LiveCommentSupportProtocol(getHostContext()).request(3, getMvId2(),
					comment.commentId,
					new com.zaltatro.fanxing.allinone.network.callback.StringCallback() {
						@Override
						public void onSuccess(String t) {
							// Success marks the passed object liked in place, adds one to its
							// count and redraws without a reload. Failure leaves it unliked, so a
							// later tap retries.
							comment.setSupported(true);
							comment.supportNum += 1;
							refreshCommentList();
							ToastUtils.showToast(getActivity(),
									StringIds.comment_support_success);
							StatisticsReporter.onEvent(getActivity(),
									"fx2_mv_play_comment_support_success");
						}

						@Override
						public void onNetworkError() {
							ToastUtils.showToast(getActivity(),
									StringIds.network_error);
						}

						@Override
						public void onFail(Integer errCode,
								String errMsg) {
							String msg = TextUtils.isEmpty(errMsg) ? getActivity().getString(StringIds.comment_support_failed) : errMsg;
							ToastUtils.showToast(
									getActivity(), msg);
						}
					});
		} else {
			new com.zaltatro.fanxing2.allinone.watch.mv.protocol.MvCommentSupportProtocol(
					getActivity()).request(comment.commentId,
					new com.zaltatro.fanxing.allinone.network.callback.StringCallback() {
						@Override
						public void onSuccess(String t) {
							comment.setSupported(true);
							comment.supportNum += 1;
							refreshCommentList();
							ToastUtils.showToast(getActivity(),
									StringIds.comment_support_success);
							StatisticsReporter.onEvent(getActivity(),
									"fx2_mv_play_comment_support_success");
						}

						@Override
						public void onNetworkError() {
							ToastUtils.showToast(getActivity(),
									StringIds.network_error);
						}

						@Override
						public void onFail(Integer errCode,
								String errMsg) {
							String msg = TextUtils.isEmpty(errMsg) ? getActivity().getString(StringIds.comment_support_failed) : errMsg;
							ToastUtils.showToast(
									getActivity(), msg);
						}
					});
		}
	}

	// 查询当前用户对这些评论的点赞状态，再刷新列表
	private void markSupported(final List<MvComment> comments, final int size) {
		// Ids of every merged comment are queried, not just the new page, so earlier pages are
		// re-checked too.
		long[] commentIds = new long[comments.size()];
		for (int i = 0; i < comments.size(); i++) {
			commentIds[i] = comments.get(i).commentId;
		}
		new CommentSupportStateProtocol(getActivity()).request(
				com.zaltatro.fanxing.allinone.common.global.GlobalUser.getKugouId(), commentIds,
				new JsonCallback<JSONObject>() {
					@Override
					public void onSuccess(JSONObject json) {
						// If the host became invalid, this returns before redrawing and before
						// notifying the pager.
						if (isHostInvalid()) {
							return;
						}
						try {
							if(json != null) {
								// Each response key is matched against a commentId in string form.
								// Only the value 1 marks a comment liked; other values leave its
								// flag unchanged. A non-integer value throws JSONException, and
								// the list is still redrawn.
								Iterator<String> it = json.keys();
								while(it.hasNext()) {
									String key = it.next();
									if(json.getInt(key) == 1) {
										for (ListIterator<MvComment> iterator = comments.listIterator(); iterator
												.hasNext();) {
											MvComment comment = iterator.next();
											if (comment != null) {
												if(key.equals(String.valueOf(comment.commentId))) {
													comment.setSupported(true);
												}
											}
										}
									}
								}
								refreshCommentList();
							} else {
								refreshCommentList();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							refreshCommentList();
						}
						// The pager is told of success with the page size on every outcome of the
						// like lookup, so the page still appears with whatever flags it already
						// had.
						if (pager != null) {
							pager.onLoadSuccess(size, isFromCache(),
									System.currentTimeMillis());
						}
					}

					@Override
					public void onNetworkError() {
						refreshCommentList();
						if (pager != null) {
							pager.onLoadSuccess(size, isFromCache(),
									System.currentTimeMillis());
						}
					}

					@Override
					public void onFail(Integer errCode, String errMsg) {
						refreshCommentList();
						if (pager != null) {
							pager.onLoadSuccess(size, isFromCache(),
									System.currentTimeMillis());
						}
					}
				});
	}

	/**
	 * With a non-negative play position the offset is position / 1000, for example 123456 gives 123.
	 * Otherwise it is random, bounded by duration / 1000, or by 300 when the duration is negative
	 * too.
	 */
	private int getRandomOffset() {
		long position = getPlayPosition();
		if(position < 0) {
			long duration = getDuration();
			if(duration < 0) {
				return new Random().nextInt(300);
			} else {
				// The bound is clamped to at least 1 because nextInt needs a positive bound. It is
				// also capped at Integer.MAX_VALUE so the cast cannot wrap. For example, a 500 ms
				// duration gives 500 / 1000 = 0, so the bound is 1 and the offset is always 0.
				return (new Random()).nextInt((int) Math.max(1, Math.min(duration / 1000, Integer.MAX_VALUE)));
			}
		} else {
			return (int) (position / 1000);
		}
	}
}

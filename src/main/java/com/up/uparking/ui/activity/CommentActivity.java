/*
 * Lets the user rate a bill. The screen loads per-star descriptions and reason choices from the
 * server, shows the entry for the current star count, and submits the rating, the selected reason
 * and a free-text suggestion. init reads the bill id, attaches the grid adapter and the rating
 * listener, then fetches the comment data. When that data arrives it is stored in commentDataCxt
 * and the rating defaults to five stars. Each rating change calls setCommentData, which finds the
 * entry with the matching star number. commitComment sends everything and closes the screen on
 * success.
 */
package com.up.uparking.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.up.common.utils.app.MiniApp;
import com.up.common.utils.check.CheckUtil;
import com.up.common.utils.logger.Logger;
import com.up.common.utils.toast.ToastUtil;
import com.up.uparking.R;
import com.up.uparking.bll.user.bean.CommentDataBack;
import com.up.uparking.bll.user.bean.CommentDataContext;
import com.up.uparking.bll.user.bean.CommentReq;
import com.up.uparking.bll.user.control.UserCallBack;
import com.up.uparking.bll.user.control.UserControl;
import com.up.uparking.ui.adapter.CommentDataAdapter;

public class CommentActivity extends BaseActivity {

	/**
	 * init replaces this with the intent extra, which is null if the caller did not put "billId".
	 */
	private String billId = "";

	private FrameLayout layout_top_left = null;
	private TextView tv_title = null;

	private RatingBar ratingBar = null;
	private TextView txt_skip = null;
	private GridView layout_GridView = null;
	private EditText edit_suggest = null;
	private Button btn_commit = null;
	private UserControl userControl = null;

	// 评论数据
	private CommentDataContext commentDataCxt = null;

	// 自定义评论适配器
	private CommentDataAdapter commentAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_activity);

		initView();
		init();
	}

	// 初始化
	private void initView() {
		layout_top_left = (FrameLayout) findViewById(R.id.layout_top_left);
		tv_title = (TextView) findViewById(R.id.tv_title);
		ratingBar = (RatingBar) findViewById(R.id.ratingBar);
		txt_skip = (TextView) findViewById(R.id.txt_skip);
		layout_GridView = (GridView) findViewById(R.id.layout_GridView);
		edit_suggest = (EditText) findViewById(R.id.edit_suggest);
		// The id btn_commite is the same one onClick checks for the submit button.
		btn_commit = (Button) findViewById(R.id.btn_commite);
	}

	// 初始化
	private void init() {
		// 获取传来的账单ID
		billId = getIntent().getStringExtra("billId");
		tv_title.setText("用户评论");

		layout_top_left.setOnClickListener(this);
		btn_commit.setOnClickListener(this);

		commentAdapter = new CommentDataAdapter(this);
		layout_GridView.setAdapter(commentAdapter);

		// 设置ratingbar点击监听
		SetRatingBarlistener();

		// The control is created before getCommentData, which uses it straight away.
		userControl = new UserControl(true, MiniApp.mContext);
		getCommentData();
	}

	// 设置ratingbar点击监听
	private void SetRatingBarlistener() {
		ratingBar
				.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
					public void onRatingChanged(RatingBar bar, float paramFloat,
							boolean paramBoolean) {
						Logger.e("WENJQ", "rating:" + paramFloat);
						Logger.e("WENJQ", "paramBoolean:" + paramBoolean);

						// 保证点击时星星数至少是一颗星
						if (paramFloat < 1) {
							bar.setRating(1);
						}

						// The value is read back from the bar rather than from paramFloat so that
						// the clamp applies. The int cast truncates, so 3.5 looks up the entry for
						// 3.
						setCommentData((int) (bar.getRating()));
					}
				});
	}

	// 获取评论数据
	private void getCommentData() {
		userControl.getCommentData(new UserCallBack() {
			@Override
			public void onGetCommentData(boolean isSuccess, int resultCode,
					String botherMsg, CommentDataBack backObj) {
				super.onGetCommentData(isSuccess, resultCode, botherMsg,
						backObj);

				if (isSuccess) {
					if (backObj != null && backObj.getContext() != null
							&& backObj.getContext().getList() != null
							&& backObj.getContext().getList().size() > 0) {
						// The data is stored only when the list is non-empty, so before then, or
						// with no data, setCommentData does nothing.
						commentDataCxt = backObj.getContext();

						// 设置默认选择五星好评
						ratingBar.setRating(5);
						// The descriptions are applied directly, so the text and grid show the
						// five-star entry as soon as the data loads.
						setCommentData(5);
					} else {
						ToastUtil.showToast(MiniApp.mContext,
								"评价理由无数据~");
					}
				} else {
					ToastUtil.showToast(MiniApp.mContext, botherMsg);
				}
			}

		});
	}

	// 设置评论数据
	private void setCommentData(int num) {
		if (commentDataCxt != null) {
			// Every entry is checked. If several share a star number the last one wins; if none
			// match, the previous text and grid stay.
			for (int i = 0; i < commentDataCxt.getList().size(); i++) {
				if (num == commentDataCxt.getList().get(i).getStarNum()) {
					txt_skip.setText(commentDataCxt.getList().get(i)
							.getStarDes());
					commentAdapter.setList(commentDataCxt.getList().get(i)
							.getStarContents());
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.layout_top_left:
			if (CheckUtil.isFastDoubleClick()) {
				return;
			}
			finish();
			break;
		case R.id.btn_commite:// 提交评论
			if (CheckUtil.isFastDoubleClick()) {
				return;
			}

			commitComment();
			break;
		default:
			break;
		}
	}

	/**
	 * 功能说明：提交评论
	 * */
	private void commitComment() {
		String suggest = edit_suggest.getText().toString().trim();
		// The reason comes from the adapter's current selection. The suggestion may be empty; no
		// check is made before sending.
		String reason = commentAdapter.getSelectReason();

		CommentReq commentReq = new CommentReq();
		commentReq.setBillId(billId);
		// The star count is sent as the bar's float rating, not the truncated int used for lookup.
		commentReq.setStarNum(ratingBar.getRating());
		commentReq.setSuggest(suggest);
		commentReq.setReason(reason);

		userControl.comment(commentReq, new UserCallBack() {

			@Override
			public void onComment(boolean isSuccess, int resultCode,
					String botherMsg) {
				super.onComment(isSuccess, resultCode, botherMsg);

				if (isSuccess) {
					ToastUtil.showToast(MiniApp.mContext, "提交成功!");
					// The screen closes only on success; on failure it stays open with the inputs
					// intact so the user can resubmit.
					finish();
				} else {
					ToastUtil.showToast(MiniApp.mContext, botherMsg);
				}
			}

		});
	}
}

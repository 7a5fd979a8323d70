/*
 * Shows a read-only payment receipt for one parking bill passed in through the launching Intent:
 * park name, entry and exit times, duration, fee and an optional plate number. onCreate inflates
 * the layout, initView binds every view, then init reads the extras and fills those views, so
 * binding has to come first. When the caller asks for comments, init stores the bill id as the
 * comment button's tag, and onClick later reads it back to open CommentActivity. A logo image
 * spins without end unless the caller passes isRotate as false.
 */
package com.up.uparking.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.up.common.utils.check.CheckUtil;
import com.up.common.utils.date.DateUtil;
import com.up.common.utils.string.StringUtil;
import com.up.uparking.R;
import com.up.uparking.bll.account.bean.BillInfoContext;
import com.up.uparking.ui.widget.MyYAnimation;

public class PayCardActivity extends BaseActivity {
	private FrameLayout layout_top_left;
	private TextView tv_title;
	private TextView txt_payFee;
	private Button btn_comment;
	private TextView txt_parkingStartTime;
	private TextView txt_parkingEndTime;
	private TextView txt_parkingTime;
	private TextView txt_parkingName;
	/**
	 * Read from the "isShowComment" extra, which defaults to false. It decides whether the comment
	 * button is shown and whether txt_check is hidden.
	 */
	private boolean isShowComment = false;
	private BillInfoContext billInfo;
	private TextView txt_check;
	private TextView txt_carNum;
	private LinearLayout ly_carNum;
	private ImageView img_rotate;
	/**
	 * Replaced in init by the "isRotate" extra, which defaults to true, so the logo spins unless
	 * the caller turns it off.
	 */
	private boolean isRotate = true;
	private LinearLayout ly_startTime;
	private LinearLayout ly_endTime;
	private LinearLayout ly_longTime;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paycard_activity);
		initView();
		init();
	}
	
	private void initView(){
		layout_top_left = (FrameLayout) findViewById(R.id.layout_top_left);
		tv_title = (TextView) findViewById(R.id.tv_title);
		txt_parkingStartTime=(TextView)findViewById(R.id.txt_parkingStartTime);
		txt_parkingEndTime=(TextView)findViewById(R.id.txt_parkingEndTime);
		txt_parkingTime=(TextView)findViewById(R.id.txt_parkingTime);
		txt_parkingName=(TextView)findViewById(R.id.txt_parkingName);
		txt_payFee=(TextView)findViewById(R.id.txt_payFee);
		btn_comment=(Button)findViewById(R.id.btn_comment);
		txt_check=(TextView)findViewById(R.id.txt_check);
		txt_carNum=(TextView)findViewById(R.id.txt_carNum);
		ly_carNum=(LinearLayout)findViewById(R.id.ly_carNum);
		img_rotate=(ImageView)findViewById(R.id.img_logo);
		ly_startTime=(LinearLayout)findViewById(R.id.ly_startTime);
		ly_endTime=(LinearLayout)findViewById(R.id.ly_endTime);
		ly_longTime=(LinearLayout)findViewById(R.id.ly_longTime);
	}
	
	private void init(){
		// The extras read here are "billInfo", "isShowComment", "carNum" and "isRotate". When
		// billInfo is absent, the bill views keep whatever text the layout gives them.
		billInfo = (BillInfoContext) getIntent().getSerializableExtra("billInfo");
		isShowComment = getIntent().getBooleanExtra("isShowComment", false);
		String carNum=getIntent().getStringExtra("carNum");
		// The plate row appears only for a non-empty carNum. A missing extra hides the row
		// entirely rather than leaving an empty line.
		if(!StringUtil.isEmpty(carNum)){
			txt_carNum.setText(carNum);
			ly_carNum.setVisibility(View.VISIBLE);
		}else{
			ly_carNum.setVisibility(View.GONE);
		}
		// The bill id is kept as the button's tag so that onClick can get it without reaching back
		// into billInfo. When comments are off, txt_check is hidden along with the button.
		if(isShowComment){
			btn_comment.setVisibility(View.VISIBLE);
			btn_comment.setOnClickListener(this);
			btn_comment.setTag(billInfo.getBillId());
		}else{
			btn_comment.setVisibility(View.GONE);
			txt_check.setVisibility(View.GONE);
		}
		layout_top_left.setOnClickListener(this);
		tv_title.setText("支付凭证");
		if(null!=billInfo){
			txt_parkingName.setText(billInfo.getParkName());
			txt_parkingName.setTag(billInfo.getBillId());
			// An empty display string clears the field, so no layout placeholder shows through.
			if(StringUtil.isEmpty(billInfo.getParkingInDttmStr())){
				txt_parkingStartTime.setText("");
			}else{
				txt_parkingStartTime.setText(billInfo.getParkingInDttmStr());
			}
			if(StringUtil.isEmpty(billInfo.getParkingOutDttmStr())){
				txt_parkingEndTime.setText("");
			}else{
				txt_parkingEndTime.setText(billInfo.getParkingOutDttmStr());
			}
			
			// A duration is shown only when both raw timestamps are non-empty and positive. Their
			// difference goes to DateUtil.secToTime2: for example, in "1000" and out "4600" pass
			// 3600. In every other case the field is left blank.
			if(!StringUtil.isEmpty(billInfo.getParkingInDttm())&& 
					Long.parseLong(billInfo.getParkingInDttm())>0&& 
					!StringUtil.isEmpty(billInfo.getParkingOutDttm())&&
					Long.parseLong(billInfo.getParkingOutDttm())>0){
				String useTime = DateUtil.secToTime2(Long.parseLong(billInfo.getParkingOutDttm())
						- Long.parseLong(billInfo.getParkingInDttm()));
				txt_parkingTime.setText(useTime);
			}else{
				txt_parkingTime.setText("");
			}
			
			// An empty fee or exactly "0" is shown as "~" instead of a number.
			if(!StringUtil.isEmpty(billInfo.getTotalFee())&& !billInfo.getTotalFee().equals("0")){
				txt_payFee.setText(billInfo.getTotalFee());
			}else{
				txt_payFee.setText("~");
			}
		}
		
		isRotate=getIntent().getBooleanExtra("isRotate", true);
		if(isRotate){
			MyYAnimation animation =new MyYAnimation();
			animation.setRepeatCount(Animation.INFINITE);
			img_rotate.startAnimation(animation);
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		
		case R.id.layout_top_left:
			// A quick second tap is ignored, so finish cannot run twice.
			if(CheckUtil.isFastDoubleClick()){
				return;
			}
			finish();
			break;
		case R.id.btn_comment:
			if(CheckUtil.isFastDoubleClick()){
				return;
			}
			// Reads the tag that init set. An empty id does nothing, and no CommentActivity is
			// opened.
			String billId = (String) btn_comment.getTag();
			if(!StringUtil.isEmpty(billId)){
				Intent intent=new Intent(this, CommentActivity.class);
				intent.putExtra("billId", billId);
				startActivity(intent);
			}
			break;
		}
	}
}

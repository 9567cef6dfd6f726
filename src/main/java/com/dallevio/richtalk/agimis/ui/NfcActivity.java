/*
 * Reads an NFC card delivered by a tech-discovered intent and posts its id, together with a
 * position and the session's phone number, to the server, then shows a success or failure panel.
 * onCreate sets up the views, takes the terminal number from the session and checks the NFC
 * adapter. Each onResume starts a LocationTracker and, when the current intent is
 * ACTION_TECH_DISCOVERED, runs handleTagIntent. That method needs a device id and a non-empty card
 * id before it calls submitCard, and showCardResult swaps the scan panel for the result panel.
 */
package com.dallevio.richtalk.agimis.ui;

import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.baidu.location.BDLocation;
import com.dallevio.richtalk.agimis.IdRes;
import com.dallevio.richtalk.agimis.LayoutIds;
import com.dallevio.richtalk.agimis.api.AppSettings;
import com.dallevio.richtalk.agimis.api.CallLauncher;
import com.dallevio.richtalk.agimis.api.Coordinate;
import com.dallevio.richtalk.agimis.api.CoordinateConverter2;
import com.dallevio.richtalk.agimis.api.DateUtil;
import com.dallevio.richtalk.agimis.api.DeviceUtils;
import com.dallevio.richtalk.agimis.api.SessionState;
import com.dallevio.richtalk.agimis.api.StringUtils;
import com.dallevio.richtalk.agimis.helper.request.RequestManager;
import com.dallevio.richtalk.agimis.helper.request.ResponseListener;
import com.dallevio.richtalk.agimis.location.LocationTracker;
import com.dallevio.richtalk.agimis.net.NfcApi;

import org.apache.log4j.Logger;
import org.json.JSONObject;

public class NfcActivity extends BaseActivity {
	ImageView refreshButton;
	TextView titleText;
	RelativeLayout scanLayout,successLayout,failLayout;
	TextView successText,failMessageText,failCardText;
	ImageView cardIcon;
	NfcAdapter nfcAdapter;
	String cardNo;
	String deviceId;
	Logger logger;
	Button confirmButton,cancelButton;
	private RequestQueue requestQueue;
	private ResponseListener listener = new NfcDataCallback(this);
	private SessionState userSession;
	/**
	 * Both are 0 until onLocationReceived sets them; submitCard reads 0 as no fix yet.
	 */
	private double longitude,latitude;
	private String terminal;
	Handler handler=new NfcHandler(this);
	private LocationTracker fetcher;

	/**
	 * Finishes the activity with a toast when the device id or the card id is empty. The card id
	 * is the hex form of the tag's id bytes.
	 */
	private void handleTagIntent(Intent intent){
		TelephonyManager telephonyManager = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		deviceId = telephonyManager.getDeviceId();
		if(StringUtils.isEmpty(deviceId)){
            CallLauncher.showShortToast(this,"无法获取设备号");
            finish();
            return;
		}
		Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
		this.cardNo = StringUtils.toHexString(tag.getId());
		if(StringUtils.isEmpty(this.cardNo)){
			 CallLauncher.showShortToast(this,"读卡失败");
	         finish();
	         return;
		}
		submitCard(this.cardNo);
	}

	public void initViews(){
		cardIcon=(ImageView)findViewById(IdRes.nfc_card_icon);
		refreshButton = (ImageView) findViewById(IdRes.nfc_refresh_button);
		titleText=(TextView)findViewById(IdRes.nfc_title_text);
		titleText.setText("智能刷卡");
		refreshButton.setOnClickListener(new NfcCloseClickListener(this));
		this.scanLayout=(RelativeLayout)findViewById(IdRes.nfc_scan_layout);
		this.successLayout=(RelativeLayout)findViewById(IdRes.nfc_success_layout);
		this.failLayout=(RelativeLayout)findViewById(IdRes.nfc_fail_layout);
		this.successText=(TextView)findViewById(IdRes.nfc_success_text);
		this.failMessageText=(TextView)findViewById(IdRes.nfc_fail_message_text);
		this.failCardText=(TextView)findViewById(IdRes.nfc_fail_card_text);
		this.confirmButton=(Button)findViewById(IdRes.nfc_confirm_button);
		this.confirmButton.setOnClickListener(new NfcCloseClickListener(this));
		this.cancelButton=(Button)findViewById(IdRes.nfc_cancel_button);
		this.cancelButton.setOnClickListener(new NfcCloseClickListener(this));
	}

	/**
	 * Only stores the converted WGS84 position. A card read before a fix arrives uses the
	 * session's stored location instead.
	 */
	public void onLocationReceived(Message message){
		BDLocation location = (BDLocation) message.obj;
		Coordinate coordinate = CoordinateConverter2.bd09ToWgs84(
				location.getLatitude(), location.getLongitude());
		this.longitude=coordinate.getLongitude();
		this.latitude=coordinate.getLatitude();
		logger.info("longitude=="+this.longitude+"latitude=="+this.latitude);
	}

	/**
	 * Without a network it sends nothing and shows nothing. The "nfc" field is a 14-digit
	 * timestamp followed by the card id, so card 04A1B2 gives a 20-character value.
	 */
	public void submitCard(String cardNo){
		try {
			if (DeviceUtils.isNetworkAvailable(this)) {
				// Either coordinate being 0 counts as no fix, and both values are then taken from
				// the session location.
				if(this.longitude==0||this.latitude==0){
					this.longitude=userSession.location.getLongitude();
					this.latitude=userSession.location.getLattitude();
				}
				NfcApi api = new NfcApi(requestQueue);
				JSONObject request = new JSONObject();
				 request.put("nfc",DateUtil.formatNow("yyyyMMddHHmmss")+cardNo); 
				request.put("longitude",this.longitude);
				request.put("latitude", this.latitude);
				request.put("terminal",terminal);

				logger.info("terminal=="+terminal+"longitude=="+this.longitude+"latitude==="+this.latitude);
				api.send(this, request, listener,null);
			}
		} catch (Exception ex) {
			logger.error("刷卡操作失败", ex);
			CallLauncher.showShortToast(this, "刷卡失败");
		}
	}

	/**
	 * Only a checkResult of 1 is success. optInt gives 0 for a missing key, so such a reply takes
	 * the failure branch, which shows the server's message, or an empty string if there is none.
	 */
	public void showCardResult(JSONObject response){
		int resultCode=response.optInt("checkResult");
		if(resultCode==1){
      		this.scanLayout.setVisibility(View.GONE);
      		this.successLayout.setVisibility(View.VISIBLE);
      		this.successText.setText(this.cardNo);
      		CallLauncher.showShortToast(this,"刷卡成功");
		}else{
			  String message = response.optString("message");
			  this.scanLayout.setVisibility(View.GONE);
  			  this.failLayout.setVisibility(View.VISIBLE);
  			  this.failMessageText.setText(message);
  			  this.failCardText.setText(this.cardNo);
			  CallLauncher.showShortToast(this, "刷卡失败");
		}
	}
	public void startLocationFetch(){
		this.fetcher = new LocationTracker(this,handler);
	}

	/**
	 * Without a session phone number the activity is finished, but onCreate still goes on to
	 * checkNfcAdapter.
	 */
	public void loadTerminal(){
		if(userSession != null && userSession.authInfo!=null && (!StringUtils.isEmpty(userSession.authInfo.tel))){
	           this.terminal=userSession.authInfo.tel;
				logger.info("terminal=="+terminal);
		}else{
			CallLauncher.showShortToast(this,"模块异常,无法获取授权信息");
			finish();
		}
	}

	/**
	 * A missing adapter leaves nfcAdapter null, which makes onResume skip tag handling. A disabled
	 * adapter only triggers a warning.
	 */
	void checkNfcAdapter(){
        nfcAdapter=NfcAdapter.getDefaultAdapter(this);  
        if(nfcAdapter==null){  
        	CallLauncher.showShortToast(this,"设备不支持NFC！");  
            return;  
        }  
        if(!nfcAdapter.isEnabled()){  
        	CallLauncher.showShortToast(this,"请在系统设置中先启用NFC功能！");   
        }  
	}
	/**
	 * The stored coordinates stay unchanged, so submitCard later falls back to the session
	 * location.
	 */
	public void onLocationFailed() {
		CallLauncher.showShortToast(this, "获取定位失败");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_nfc);
		this.requestQueue = RequestManager.getInstance(getApplicationContext()).getRequestQueue();
		this.userSession = AppSettings.getSession(getApplicationContext());
		logger = Logger.getLogger(TaskActivity.class);
		initViews();
		loadTerminal();
		checkNfcAdapter();
	}

	/**
	 * A new LocationTracker is created on every resume, and it replaces the one kept in fetcher.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		startLocationFetch();
		// Only tech-discovered intents are handled. The handled intent is replaced, so a later
		// resume does not submit the same card again.
		if (nfcAdapter != null && NfcAdapter.ACTION_TECH_DISCOVERED.equals(getIntent().getAction())) {  
			handleTagIntent(getIntent()); 
			setIntent(new Intent());
		} 
	}
}

/*
 * Opens the app's screens and the error-report dialog. Each start method builds an explicit Intent
 * for one activity. Detail, update and record-add screens receive their domain object under the
 * "bean" extra, so that object must be Serializable or Parcelable for putExtra to accept it.
 * Results return to the caller's onActivityResult with the given requestCode. startCustomerRecords
 * instead starts without a result and passes only a customer id under "customerId".
 */
package com.dallevio.richtalk.agimis.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.dallevio.richtalk.agimis.StringRes;
import com.dallevio.richtalk.agimis.domain.BusinessTrip;
import com.dallevio.richtalk.agimis.domain.Customer;
import com.dallevio.richtalk.agimis.domain.Leave;
import com.dallevio.richtalk.agimis.ui.BusinessAddActivity;
import com.dallevio.richtalk.agimis.ui.BusinessDetailActivity;
import com.dallevio.richtalk.agimis.ui.CustomerAddActivity;
import com.dallevio.richtalk.agimis.ui.CustomerAddRecordlActivity;
import com.dallevio.richtalk.agimis.ui.CustomerRecordsActivity;
import com.dallevio.richtalk.agimis.ui.CustomerUpdateActivity;
import com.dallevio.richtalk.agimis.ui.LeaveAddActivity;
import com.dallevio.richtalk.agimis.ui.LeaveDetailActivity;

public class Navigator {
	
	/**
	 * The message argument is never displayed: the dialog shows StringRes.errorMessage, and
	 * message becomes the email body only if the positive button is pressed. Both buttons end by
	 * calling ErrorReporter's clearReports, so the report lasts only until the user picks one.
	 */
	public static void showErrorDialog(Context context, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setTitle(StringRes.errorTitle);
		builder.setMessage(StringRes.errorMessage);
		builder.setPositiveButton(StringRes.positiveLabel, new ReportEmailClickListener(message, context));
		builder.setNegativeButton(StringRes.negativeLabel, new ErrorDialogCancelListener(context));
		builder.show();
	}
    
    public static void startLeaveAdd(Activity activity, int requestCode) {
    	Intent intent = new Intent(activity, LeaveAddActivity.class);
    	activity.startActivityForResult(intent, requestCode);
    }
    
    /**
     * Leave, trip and customer objects all travel under the same "bean" key. The receiving
     * activity knows which type to read only from which class is started.
     */
    public static void startLeaveDetail(Activity activity, Leave leave, int requestCode){
    	Intent intent = new Intent(activity, LeaveDetailActivity.class);
    	intent.putExtra("bean", leave);
    	activity.startActivityForResult(intent, requestCode);
    }
    
    public static void startBusinessAdd(Activity activity, int requestCode) {
    	Intent intent = new Intent(activity, BusinessAddActivity.class);
    	activity.startActivityForResult(intent, requestCode);
    }
    
    public static void startBusinessDetail(Activity activity, BusinessTrip trip, int requestCode) {
    	Intent intent = new Intent(activity, BusinessDetailActivity.class);
    	intent.putExtra("bean", trip);
    	activity.startActivityForResult(intent, requestCode);
    	
    }
    
    public static void startCustomerAdd(Activity activity, int requestCode) {
    	Intent intent = new Intent(activity, CustomerAddActivity.class);
    	activity.startActivityForResult(intent, requestCode);
    }
    
    public static void startCustomerUpdate(Activity activity, Customer cus, int requestCode) {
    	Intent intent = new Intent(activity, CustomerUpdateActivity.class);
    	intent.putExtra("bean", cus);
    	activity.startActivityForResult(intent, requestCode);
    }
    
    public static void startCustomerAddRecord(Activity activity, Customer cus, int requestCode) {
    	Intent intent = new Intent(activity, CustomerAddRecordlActivity.class);
    	intent.putExtra("bean", cus);
    	activity.startActivityForResult(intent, requestCode);
    }
    
    /**
     * Uses startActivity on a plain Context, so no result comes back. No FLAG_ACTIVITY_NEW_TASK is
     * added, so Android expects the context to be an Activity.
     */
    public static void startCustomerRecords(Context context, String id) {
    	Intent intent = new Intent(context, CustomerRecordsActivity.class);
    	intent.putExtra("customerId", id);
    	context.startActivity(intent);
    }
    
}

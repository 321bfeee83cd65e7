/*
 * Shows the phone numbers bound as sub-accounts to one community address and lets the user bind or
 * unbind them. onCreate takes the logged-in user's info from LoginManager and the address row
 * passed under "intent_key", then loadAddresses asks the server for the current sub-accounts.
 * Every server reply goes to AddressDataCallback, tagged with listRequest, bindRequest or
 * unbindRequest so it can tell the three requests apart. The room picker dialog is fed by
 * numberList, which loadNumbers flattens out of the user's communities. bindPhone refuses to send
 * until selectedIndex is non-negative, and rows added by addAddressItem each carry a
 * DeleteClickListener for unbinding.
 */
package com.torrenix.genero;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torrenix.data.CommunityResponse;
import com.torrenix.data.DataRow;
import com.torrenix.genero.adapter.AreaServiceAdapter2;
import com.torrenix.genero.base.BaseActivity;
import com.torrenix.genero.utils.LogUtils;
import com.torrenix.genero.utils.LoginManager;
import com.torrenix.net.HttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class PersonInfoAddressDetails extends BaseActivity {
    
    /**
     * Login response read once in onCreate; its key ends every request URL built here, so it must
     * be set before loadAddresses runs.
     */
    private CommunityResponse userInfo;
    /**
     * DataRow entries built by loadNumbers, one per room number across all communities; shared by
     * the dialog adapter and the bind check.
     */
    private ArrayList numberList;
    
    LinearLayout addressLayout;
    EditText phoneEdit;
    TextView selectAddressText;
    private Button bindButton;
    
    /**
     * -1 means no room chosen; bindPhone rejects any negative value.
     */
    int selectedIndex = -1;
    /**
     * Request codes handed to AddressDataCallback so one callback class can route list, bind and
     * unbind replies.
     */
    private final int listRequest = 0, bindRequest = 1, unbindRequest = 2;
    
    /**
     * Address row from the launching intent; when it is null, loadAddresses sends nothing.
     */
    private DataRow addressInfo;
    /**
     * Created anew each time the dialog opens; bindPhone reads the community and number ids at
     * selectedIndex from it.
     */
    AreaServiceAdapter2 numberAdapter;
    
    @Override
    protected void onResume() {
        super.onResume();
       
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.persaonal_info_address);
        setTitleBar(getString(R.string.personal_info_details),
                R.drawable.arrow_back, -1, -1, -1);
        
        userInfo = LoginManager.getInstance(this).loginInfo;
        addressInfo= (DataRow) getIntent().getSerializableExtra("intent_key");
        initViews();
        loadAddresses();
        application.addActivity(this);
    }
    
    private void initViews() {
        addressLayout = (LinearLayout) findViewById(R.id.address_layout);
        phoneEdit = (EditText) findViewById(R.id.phone_edit);
        selectAddressText = (TextView) findViewById(R.id.selete_address);
        bindButton = (Button) findViewById(R.id.bind_phone);
        
        bindButton.setOnClickListener(this);
        selectAddressText.setOnClickListener(this);
    }
    /**
     * Inflates one bound-number row without attaching it, then adds it explicitly; the delete
     * listener keeps the phone, number, community id and the row view itself.
     */
    void addAddressItem(String phone, String number, String communityId){
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.add_address_item, addressLayout,false);
        TextView phoneText = (TextView) view.findViewById(R.id.phone);
        TextView addressText = (TextView) view.findViewById(R.id.binded_address);
        ImageButton deleteButton = (ImageButton) view.findViewById(R.id.delete_address_btn);
        deleteButton.setOnClickListener(new DeleteClickListener(this, phone, number, communityId, view));
        
        phoneText.setText(phone);
        addressText.setText(number);
        addressLayout.addView(view);
    }
    
	private void loadAddresses() {
		
		// Without an address row there is no community id for the URL, so the list request is
		// skipped.
		if(addressInfo != null){
		    
		    HttpClient httpClient = HttpClient.getInstance(this);
	        StringBuffer url = new StringBuffer("https://api.example:8080/genero/index.php");

	        // Path segments carry the parameters, giving
	        // /users/api/subaccounts/community_id/<id>/key/<key>.
	        url.append("/users/api/subaccounts").append("/community_id/").append(addressInfo.getValue("community_id"))
	        .append("/key/").append(userInfo.getKey());
	        // Logs only the part before "/key/" so the session key stays out of the log.
	        LogUtils.logError("PersonInfoAddressDetails", "getdata  url = "+ url.substring(0, url.lastIndexOf("/key/")));
	        httpClient.get(url.toString(), this, true, new AddressDataCallback(this, listRequest));

		    }
	}
    private void  showNumberDialog(){
        
        LayoutInflater  inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.list_layout, null);
        
        ListView areaList = (ListView) v.findViewById(R.id.list);
        TextView emptyTextView = (TextView) v.findViewById(R.id.empty_view);
        areaList.setEmptyView(emptyTextView);
        ImageButton btnDismiss = (ImageButton) v.findViewById(R.id.dismiss_dialog);
        LinearLayout headLayout = (LinearLayout) v.findViewById(R.id.head);
        headLayout.setVisibility(View.VISIBLE);
        
        LogUtils.logError("PersonInfoAddressDetails", "seleteRoomNumber mNumberList = "+numberList);
        // Fills the list lazily on first open; if the user has no communities it stays empty and
        // the list shows its empty view.
        if(numberList == null || numberList.size() <= 0){
            loadNumbers();
        }
        
        numberAdapter= new AreaServiceAdapter2(this, numberList);
        areaList.setAdapter(numberAdapter);
        
        AlertDialog ad = new AlertDialog.Builder(this).create();
        // Zero spacing on all four sides so the inflated layout fills the dialog.
        ad.setView(v, 0, 0, 0, 0);
        ad.show();
       
        // Both listeners receive the dialog instance, which exists only after create.
        areaList.setOnItemClickListener(new AddressItemClickListener(this, ad));
        
        btnDismiss.setOnClickListener(new DialogCancelListener(this, ad));
        
    }
	// Flattens the room numbers of every community into rows tagged with the community id
	private void loadNumbers(){
		
		 ArrayList communities = userInfo.getCommunities();
		 LogUtils.logError("PersonInfoAddressDetails", "getNumbers mAreaList = "+communities);

		  if(communities == null || communities.size() <= 0){
			  return;
		  }
		  if(numberList == null){
			  numberList = new ArrayList();
		  }
		  // Cleared on every call so reopening the dialog does not duplicate rows.
		  numberList.clear();
		  HashMap community;
		  int areaListSize = communities.size();
		  for (int i = 0; i < areaListSize; i++) {

		   community = (HashMap) communities.get(i);
		   ArrayList number = (ArrayList) community.get("number");

		   if(number != null && number.size() > 0){
			   HashMap numberMap = new HashMap();
			   
			   for (Iterator iterator = number.iterator(); iterator
					        .hasNext();) {
			    numberMap = (HashMap) iterator
			      .next();
			    // Writes the owning community id into the number map itself, so the map inside
			    // userInfo's data changes too; e.g. community 7 with two numbers yields two rows,
			    // each with pareant_id 7.
			    numberMap.put("pareant_id",community.get("id"));
			    
			    // Keys and values come from the same unchanged map, so their iteration orders
			    // match and populate can pair them by position.
			    List areaKey = new ArrayList(numberMap.keySet());
			    List areaValue= new ArrayList(numberMap.values());
			    
			    DataRow dataRow = new DataRow();
			    dataRow.populate((ArrayList)areaKey,(ArrayList) areaValue);
			    
			    numberList.add(dataRow);

		   }
		}

	}
	}
    /**
     * Checks a phone was typed and a room chosen, then builds
     * /subaccountBind/phone/<phone>/community/<parent id>/number/<id>/key/<key> from the adapter
     * row at selectedIndex.
     */
    private void bindPhone(){
        
        String phone = phoneEdit.getText().toString();
        if( TextUtils.isEmpty(phone)){
            showToast(this, R.string.goods_phone_not);
            return;
        }
        
        if(selectedIndex < 0 || numberList == null || numberList.size() < 0){
            showToast(this, R.string.toast_selete_number);
            return;
        }
        HttpClient httpClient = HttpClient.getInstance(this);

        StringBuffer url = new StringBuffer("https://api.example:8080/genero/index.php");
        url.append("/users/api/subaccountBind").append("/phone/").append(phone).
        append("/community/").append(numberAdapter.getParentId(selectedIndex)).append("/number/").append(numberAdapter.getId(selectedIndex))
         .append("/key/").append(userInfo.getKey());
        LogUtils.logError("PersonInfoAddressDetails", "getdata  url.toString() = "+ url.substring(0, url.lastIndexOf("/key/")));
        httpClient.get(url.toString(), this, true, new AddressDataCallback(this, bindRequest));

    }
    
    /**
     * Same URL shape as binding, but the community and number come from the caller rather than the
     * dialog selection.
     */
    final void unbindAddress(String phone, String number, String communityId){
        
        StringBuffer url = new StringBuffer("https://api.example:8080/genero/index.php");
        url.append("/users/api/subaccountUnbind").append("/phone/").append(phone).
        append("/community/").append(communityId).append("/number/").append(number)
        .append("/key/").append(userInfo.getKey());
     
        HttpClient httpClient = HttpClient.getInstance(this);
        LogUtils.logError("PersonInfoAddressDetails", "getdata  url = "+ url.substring(0, url.lastIndexOf("/key/")));
        httpClient.get(url.toString(), this, true, new AddressDataCallback(this, unbindRequest));
    }
    /**
     * Calls the base handler first, then handles this screen's two clickable views.
     */
    @Override
    public void onClick(View v) {
        
        super.onClick(v);
        switch (v.getId()) {
        
            case R.id.selete_address:
                    showNumberDialog();
                break;
            case R.id.bind_phone:
                    bindPhone();
                break;    
                
            default:
                break;
        }
        
    }
}

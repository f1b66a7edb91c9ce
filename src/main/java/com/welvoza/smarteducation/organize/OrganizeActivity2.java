/*
 * Shows one level of an organization tree, with each unit's contacts, and keeps a shared list of
 * chosen contacts shown as an avatar strip. Units and contacts come from MySQLiteDAO; the running
 * selection arrives in the "delSelect" extra. Adapter callbacks reach orgHandler and the
 * OrganizeInterface methods, which edit that list and the units' select flags, then redraw the
 * list and the strip. Opening a sub-unit starts another instance of this screen with request code
 * 9, passing the selection down. The result comes back up as "select_contact"; a
 * "conIntentInteger" of 1 makes every level finish in turn.
 */
package com.welvoza.smarteducation.organize;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.welvoza.smarteducation.R;
import com.welvoza.smarteducation.activity.BaseActivity;
import com.welvoza.smarteducation.activity.ContactDetailActivity2;
import com.welvoza.smarteducation.bean.ContactsSqlBean;
import com.welvoza.smarteducation.bean.ContactsSqlBean.ContactsSqlEntity;
import com.welvoza.smarteducation.bean.OrganizeSqlBean;
import com.welvoza.smarteducation.bean.OrganizeSqlBean.OrganizeSqlEntity;
import com.welvoza.smarteducation.db.dao.MySQLiteDAO;
import com.welvoza.smarteducation.organize.adapter.OrganizeAdapter2;
import com.welvoza.smarteducation.organize.adapter.OrganizeAdapter2.OrganizeInterface;
import com.welvoza.smarteducation.util.KeyBoardUtils;
import com.welvoza.smarteducation.util.PopupWindowUtil;
import com.welvoza.smarteducation.util.SelectPopupUtils;
import com.welvoza.smarteducation.util.Util;
import com.welvoza.smarteducation.widget.ScrollListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrganizeActivity2 extends BaseActivity implements OnClickListener,
		OrganizeInterface {

	private ImageView mImgBack;
	private TextView mTitle;
	private ScrollListView mailListView;
	/**
	 * Units at this level; each one carries its own contacts list, loaded in initData.
	 */
	private List<OrganizeSqlEntity> getOrg;
	// 已选取的人员列表
	private List<ContactsSqlEntity> getChild;
	private RelativeLayout searchLayout, rlPopup;
	// 选取人员列表
	private LinearLayout llIndexWonderful, ll_maillistSelect;
	private PopupWindowUtil winPopup;
	private TextView txtCommit;
	private OrganizeAdapter2 oAdapter;
	//传递过来值判断是否选取过,1:选取过
	private int isSelect;
	private MySQLiteDAO myDao;
	/**
	 * The unit from the latest 2004 message; it is only read inside that branch.
	 */
	private OrganizeSqlBean.OrganizeSqlEntity orgEntity;
	/* 头像缓存 */
	private BitmapUtils mBitmapUtils;
	/**
	 * The "intent_int" extra, defaulting to 0; the value 1 draws the selected strip at startup,
	 * and it is passed on to the adapter and to child screens.
	 */
	private int intentType;
	/* 查询控制控件 */
	private SelectPopupUtils popupUtils;
	private String titleName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(View.inflate(this, R.layout.activity_organize_main, null));
		init();
	}

	/**
	 * 初始化数据
	 */
	private void init() {
		initView();
		initData();
	}

	

	/**
	 * 给控件实例化
	 */
	private void initView() {
		mImgBack = (ImageView) findViewById(R.id.iv_public_back);
		mTitle = (TextView) findViewById(R.id.tv_public_title);
		mailListView = (ScrollListView) findViewById(R.id.xlist_organizeView);
		searchLayout = (RelativeLayout) findViewById(R.id.rl_mailSearchLayout);
		rlPopup = (RelativeLayout) findViewById(R.id.rl_popupSelect);
		llIndexWonderful = (LinearLayout) findViewById(R.id.ll_indexWonderful);
	    ll_maillistSelect = (LinearLayout) findViewById(R.id.ll_maillistSelect);
	    txtCommit = (TextView) findViewById(R.id.txt_commit);
	    txtCommit.setOnClickListener(this);
		searchLayout.setOnClickListener(this);
		mImgBack.setOnClickListener(this);
	}

	/**
	 * 加载数据
	 */
	private void initData() {
		//初始化缓存
		mBitmapUtils = Util.getBitmapUtils(this,R.drawable.talk_portrait);
		
		myDao = new MySQLiteDAO(this);
		Bundle extras = getIntent().getExtras();
		isSelect = extras.getInt("isSelect");
		// 获取组织包含的组织
		if (extras.getSerializable("conIntent") != null) {
			OrganizeSqlEntity org = (OrganizeSqlEntity) extras.getSerializable("conIntent");
			getOrg = new ArrayList<OrganizeSqlEntity>();
			getOrg.addAll(myDao.getOrganizeStringOrg(org.getOrg_id()));
			titleName =extras.getString("conNameTitle");
			//获取判断是否选取过,1:选取过
			if(isSelect==1){
				for(int i=0;i<getOrg.size();i++){
					getOrg.get(i).setSelect(true);
				}
			}
		} else {
			getOrg = new ArrayList<OrganizeSqlBean.OrganizeSqlEntity>();
			getOrg = myDao.getOrganizeStringOrg("");
		    titleName  = "组织架构";
		}
		// 为每个组织加载其人员
		for (int i = 0; i < getOrg.size(); i++) {
			List<ContactsSqlEntity> contactsData = myDao
					.getContactsStringOrgID(getOrg.get(i).getOrg_id());
			getOrg.get(i).setContactsData(contactsData);
		}
		getChild = (List<ContactsSqlEntity>) extras.getSerializable("delSelect");
		intentType = getIntent().getIntExtra("intent_int", 0);
		// The strip is built here only for intentType 1; later changes redraw it in any mode.
		if(intentType ==1){
			initViewItem();
		}
		//点击确定按钮弹出选项初始化
		winPopup = new PopupWindowUtil(OrganizeActivity2.this, R.id.rl_popupSelect);
		mTitle.setText(titleName);
		oAdapter = new OrganizeAdapter2(this, getOrg,intentType,orgHandler);
		oAdapter.setOrgInterface(this);
		mailListView.setAdapter(oAdapter);
		mailListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				oAdapter.OrgClick(getOrg.get(position), view);
			}
		});
	}

	/**
	 * Both back and commit return the current selection, but only commit adds conIntentInteger=1,
	 * which tells the parent screen to finish as well.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_public_back:
			Intent intent = new Intent();
			intent.putExtra("select_contact",(Serializable) getChild);
			setResult(RESULT_OK,intent);
			finish();
			break;
		case R.id.rl_mailSearchLayout:
		//搜索框隐藏
			searchLayout.setVisibility(View.GONE);
			initPopupView(6001);
			break;
		case R.id.txt_commit:
			Intent intent1 = new Intent();
			intent1.putExtra("select_contact",(Serializable) getChild);
			intent1.putExtra("conIntentInteger", 1);
			setResult(RESULT_OK,intent1);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first back press returns the selection without the commit flag; the event still goes
		// to super, which also handles the back key.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Intent intent = new Intent();
			intent.putExtra("select_contact",(Serializable) getChild);
			setResult(RESULT_OK,intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 初始化弹窗
	 */
	private void initPopupView(int type) {
		popupUtils = new SelectPopupUtils(this, selectHandler, type, rlPopup, null,
				0,null);
		popupUtils.SelectWindowBottom();
	}
	
	/* 选取handler */
	private Handler selectHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case 6001:
				searchLayout.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
			switch (msg.what) {
			// 跳转到人员详细信息
			case 4004:
				Intent intent = new Intent(OrganizeActivity2.this, ContactDetailActivity2.class);
				ContactsSqlBean.ContactsSqlEntity csEn = (ContactsSqlBean.ContactsSqlEntity) msg.obj;
				intent.putExtra("conIntentInteger", 0);
				intent.putExtra("account", csEn);
				startActivity(intent);
				KeyBoardUtils.closeAllKeybord(OrganizeActivity2.this);
				break;
			default:
				break;
			}
		}
	};
	
	/* 点击确定的Handler */
	private Handler handMagess = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 6004:
				winPopup.dismiss();
				break;
			// Choosing a single approver adds that contact and ends the whole chain at once,
			// because the result carries flag 1.
			case 6002:
				//添加人员操作
				ContactsSqlBean.ContactsSqlEntity sqlEny = (ContactsSqlBean.ContactsSqlEntity) msg.obj;
				getChild.add(sqlEny);
				Intent intent = new Intent();
				intent.putExtra("select_contact",(Serializable) getChild);
				intent.putExtra("conIntentInteger", 1);
				setResult(RESULT_OK,intent);
				finish();
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	public void GroupDel(OrganizeSqlBean.OrganizeSqlEntity orgEny) {
		orgEny.setSelect(false);
		
		List<ContactsSqlEntity> dConList = myDao.getContactsStringOrgID(orgEny.getOrg_id());
		
		 List<ContactsSqlEntity> is = new ArrayList<ContactsSqlEntity>();
		 // The loop walks this copy while removing from getChild, so the indexes it reads do not
		 // shift; each removal passes the same instance taken from the copy.
		 is.addAll(getChild);
		
		for(ContactsSqlEntity conSqlEng:dConList){
			for(int i=0;i<is.size();i++){
				if(is.get(i).getId().equals(conSqlEng.getId())){
					getChild.remove(is.get(i));
				}
			}
		}
		
		for (int i = 0; i < getOrg.size(); i++) {
			if (getOrg.get(i).getOrg_id().equals(orgEny.getOrg_id())) {
				getOrg.get(i).setSelect(false);
			}
		}
		
		// The adapter is also told which contacts to uncheck before the list and the strip are
		// redrawn.
		oAdapter.setContactsToDeselect(dConList);
		oAdapter.notifyDataSetChanged();
		llIndexWonderful.removeAllViews();
		initViewItem();
	}

	@Override
	public void GroupSelect(OrganizeSqlBean.OrganizeSqlEntity orgEny) {
		List<ContactsSqlEntity> conEntity = new ArrayList<ContactsSqlEntity>();
		conEntity = myDao.getContactsStringOrgID(orgEny.getOrg_id());
		boolean bo;
		List<ContactsSqlEntity> con = new ArrayList<ContactsSqlEntity>();
		// Checks are made against the selection as it stood before this call, so contacts appended
		// in this loop are not compared with each other.
		con.addAll(getChild);
		
		for (int i = 0; i < conEntity.size(); i++) {
			bo = true;
			for (int j = 0; j < con.size(); j++) {
			  if (conEntity.get(i).getId().equals(con.get(j).getId())) {
					bo = false;
				}
		   }
			
			if (bo) {
				getChild.add(conEntity.get(i));
			}
		}
		
		for (int i = 0; i < getOrg.size(); i++) {
			if (getOrg.get(i).getOrg_id().equals(orgEny.getOrg_id())) {
				getOrg.get(i).setSelect(true);
			}
		}
		
		oAdapter.notifyDataSetChanged();
		initViewItem();
	}
	
	
	/**
	 * Takes actions from the adapter: msg.obj carries the entity or the position, and arg1 and
	 * arg2 carry indexes where a case needs them.
	 */
	private Handler orgHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Puts a contact at the front of the selection with no duplicate check, unlike 2006.
			case 2003:
				ContactsSqlEntity cSqlEntity = (ContactsSqlEntity)msg.obj;
				cSqlEntity.setSelecter(true);
				getChild.add(0, cSqlEntity);
				llIndexWonderful.removeAllViews();
				ll_maillistSelect.setVisibility(View.VISIBLE);
				initViewItem();
				break;
			// Same merge as GroupSelect: add the contacts missing by id, then mark the unit
			// selected.
			case 2004://新增勾选组织
				orgEntity = (OrganizeSqlBean.OrganizeSqlEntity)msg.obj;
				List<ContactsSqlEntity> conEntity = new ArrayList<ContactsSqlEntity>();
				conEntity = myDao.getContactsStringOrgID(orgEntity.getOrg_id());
				boolean bo;
				List<ContactsSqlEntity> con = new ArrayList<ContactsSqlEntity>();
				con.addAll(getChild);
				
				for (int i = 0; i < conEntity.size(); i++) {
					bo = true;
					for (int j = 0; j < con.size(); j++) {
					  if (conEntity.get(i).getId().equals(con.get(j).getId())) {
							bo = false;
						}
				   }
					
					if (bo) {
						getChild.add(conEntity.get(i));
					}
				}
				
				for (int i = 0; i < getOrg.size(); i++) {
					if (getOrg.get(i).getOrg_id().equals(orgEntity.getOrg_id())) {
						getOrg.get(i).setSelect(true);
					}
				}
				
				oAdapter.notifyDataSetChanged();
				initViewItem();
				break;
			// Same removal as GroupDel, with the message's unit in place of the callback argument.
			case 2005:
				OrganizeSqlEntity dorgEntity = (OrganizeSqlEntity)msg.obj;
				dorgEntity.setSelect(false);
				
				List<ContactsSqlEntity> dConList = new ArrayList<ContactsSqlEntity>();
				dConList = myDao.getContactsStringOrgID(dorgEntity.getOrg_id());
				
				List<ContactsSqlEntity> is = new ArrayList<ContactsSqlEntity>();
				is.addAll(getChild);
				
				for(ContactsSqlEntity conSqlEng:dConList){
					for(int i=0;i<is.size();i++){
						if(is.get(i).getId().equals(conSqlEng.getId())){
							getChild.remove(is.get(i));
						}
					}
				}
				
				for (int i = 0; i < getOrg.size(); i++) {
					if (getOrg.get(i).getOrg_id().equals(dorgEntity.getOrg_id())) {
						getOrg.get(i).setSelect(false);
					}
				}
				
				oAdapter.setContactsToDeselect(dConList);
				oAdapter.notifyDataSetChanged();
				llIndexWonderful.removeAllViews();
				initViewItem();
				break;
			// Puts a contact at the front only if its id is not chosen yet, then flags the
			// adapter's copy at getOrg[arg2].contactsData[arg1] so its row shows as checked.
			case 2006:
				
				ContactsSqlEntity cSqlEny = (ContactsSqlEntity)msg.obj;
				cSqlEny.setSelecter(true);
				boolean sbool = true;
				for(int i=0;i<getChild.size();i++){
				  if(getChild.get(i).getId().equals(cSqlEny.getId())){
					 sbool = false;
				   }
				 }
				
				if(sbool){
				 getChild.add(0, cSqlEny);
				}
				getOrg.get(msg.arg2).getContactsData().get(msg.arg1).setSelecter(true);
				llIndexWonderful.removeAllViews();
				ll_maillistSelect.setVisibility(View.VISIBLE);
				initViewItem();
				oAdapter.notifyDataSetChanged();
				
				break;
			// Asks for confirmation before a single approver is picked; the answer is handled by
			// handMagess.
			case 4005:
				//弹窗
				winPopup.show(OrganizeActivity2.this, R.id.rl_popupSelect,
						handMagess, "确定选择此审批人?", msg.obj);
				break;
			// Moves into a sub-unit with a new instance of this screen, passing the selection, the
			// mode, and in arg2 whether the unit is already selected; the reply is read in
			// onActivityResult under request code 9.
			case 6001:
				Intent intOrgan = new Intent(OrganizeActivity2.this,OrganizeActivity2.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("conIntent", (Serializable)msg.obj);
				bundle.putString("conNameTitle", ((OrganizeSqlEntity)msg.obj).getOrg_name());
				intOrgan.putExtra("intent_int", intentType);
				intOrgan.putExtra("delSelect",(Serializable)getChild);
				// 是否被选取过, isSelect 1:选取过
				intOrgan.putExtra("isSelect", msg.arg2);
				startActivityForResult(intOrgan.putExtras(bundle),9);
			break;
			// msg.obj holds the strip position as text, the tag set in initViewItem.
			case 6002://删除头部人员
			int pos = Integer.parseInt(msg.obj.toString());
			ContactsSqlEntity cdEntity = getChild.get(pos);
			// Every listed contact with the same id is unchecked, since one person can appear
			// under several units.
			for(int i=0;i<getOrg.size();i++){
				if(getOrg.get(i)
						  .getContactsData()!=null&&getOrg.get(i)
						  .getContactsData().size()>0){
			     for(int j=0;j<getOrg.get(i).getContactsData().size();j++){
				  if(getOrg.get(i)
					  .getContactsData().get(j).getId().equals(cdEntity.getId())){
					  getOrg.get(i).getContactsData().get(j).setSelecter(false);
				 }
			  }
			 }
			}
			getChild.remove(pos);
			
			// After removing the tapped entry, one more entry with the same id is removed, the
			// last one found. For example, [A,B,A'] with A' sharing A's id and pos 0 first becomes
			// [B,A'], then zi=1 leaves [B].
			int zi = -1;
			for(int z=0 ;z<getChild.size();z++){
			  if(getChild.get(z).getId().equals(cdEntity.getId())){
					zi = z;
			   }
			}
			if(zi!=-1){
			getChild.remove(zi);
			}
			// An empty selection only hides the strip; when entries remain, the strip is rebuilt.
			if(getChild.size()>0){
			llIndexWonderful.removeAllViews();
			initViewItem();
		  }else{
			ll_maillistSelect.setVisibility(View.GONE);
		 }
			oAdapter.notifyDataSetChanged();
			break;
		case 6005://删除头部组织
			// The unit at index arg2 is unselected, and the given contact instance leaves the
			// selection.
			ContactsSqlEntity sqlEny = (ContactsSqlEntity) msg.obj;
			getOrg.get(msg.arg2).setSelect(false);
			getChild.remove(sqlEny);

			if(getChild.size()>0){
			llIndexWonderful.removeAllViews();
			initViewItem();
		  }else{
			ll_maillistSelect.setVisibility(View.GONE);
		 }
			oAdapter.notifyDataSetChanged();
			break;
			}
		};
	};
	
	/**
	 * Rebuilds the strip from getChild; each avatar and delete icon is tagged with its list
	 * position.
	 */
	private void initViewItem() {
		llIndexWonderful.removeAllViews();
		// The commit label is refreshed only when the list is not empty, so clearing the selection
		// leaves the last count on the label.
		if(getChild.size()==0){
			ll_maillistSelect.setVisibility(View.GONE);
		}else{
			ll_maillistSelect.setVisibility(View.VISIBLE);
			for (int i = 0; i < getChild.size(); i++) {
				View view = View.inflate(OrganizeActivity2.this,R.layout.mail_list_image_item, null );
				ImageView imgView = (ImageView) view.findViewById(R.id.img_maillist_avatar);
				ImageView delImg = (ImageView) view.findViewById(R.id.img_maillist_del);
				imgView.setTag(i);
				mBitmapUtils.display(imgView, getChild.get(i).getAvatar());
				imgView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Integer.parseInt(v.getTag().toString());
					}
				});
				delImg.setTag(i);
				delImg.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Integer.parseInt(v.getTag().toString());
					}
				});
				llIndexWonderful.addView(view);
			}
			// The label shows the count, so 3 chosen contacts read "确定(3)".
			txtCommit.setText("确定("+getChild.size()+")");
		  }
 		 
        
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Only request 9, from a child screen, is handled, and only when the result is RESULT_OK.
    	if(resultCode == RESULT_OK){
    	 switch (requestCode) {
    	 case 9:
    		if(data.getSerializableExtra("select_contact") != null){
    		// The child's list replaces this screen's selection, so changes made deeper in the
    		// tree are kept when returning.
    		getChild = (List<ContactsSqlEntity>) data.getSerializableExtra("select_contact");
    		int fini = data.getIntExtra("conIntentInteger", 0);
    		// Flag 1 passes the same result up and finishes this screen, so a commit closes every
    		// nested level in turn.
    		if(fini ==1 ){
    			Intent intent = new Intent();
    			intent.putExtra("select_contact",(Serializable) getChild);
    			intent.putExtra("conIntentInteger", fini);
    			setResult(RESULT_OK,intent);
    			finish();
    		}else{
    		llIndexWonderful.removeAllViews();
    		initViewItem();
    		}
    	}else{
    	// With no list in the result, the selection starts over empty.
    	getChild = new ArrayList<ContactsSqlEntity>();
    	}
    	 	break;
    	 }
    	}
    }
}

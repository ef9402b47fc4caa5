/*
 * Runs on its own thread and turns each PersonBean that has an attached bean into a Tb_contacts
 * record holding unit, nickname and mobile. All the records are then written in a single
 * AddContactUtils.BatchAddContact call.
 */
package com.belritia.xxjcy.model.CloundCommunication;

import android.content.Context;
import android.content.OperationApplicationException;
import android.os.RemoteException;

import com.belritia.xxjcy.utils.AddContactUtils;

import java.util.ArrayList;
import java.util.List;

//添加人员 
public class AddContactThread extends Thread {
	private Context CTX;
	private CompleteCallback callback;
	private List<PersonBean> listDatas;
	
	public AddContactThread(Context cTX, CompleteCallback callback,List<PersonBean> listDatas) {
		super();
		CTX = cTX;
		this.callback = callback;
		this.listDatas=listDatas;
	}


	@Override
	public void run() {
		super.run();
		List<Tb_contacts> listContacts=new ArrayList<Tb_contacts>();
		// Entries without an attached bean are skipped rather than added with empty fields.
		for(PersonBean f:listDatas){
			if(f.getBean()!=null){
			Tb_contacts contacts=new Tb_contacts();
			contacts.setUnitName(f.getBean().getUnit());
			contacts.setName(f.getBean().getNickname());
			contacts.setNumber(f.getBean().getMobile());
			listContacts.add(contacts);
			}
		}
		// Both exceptions are only printed, so the completion callback below still fires after a
		// failed batch write.
		try {
			AddContactUtils.BatchAddContact(CTX, listContacts);
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (OperationApplicationException e) {
			e.printStackTrace();
		}
		if (callback != null)
			callback.onsuccess();
	}
}

/*
 * Mutable holder for one session: auth info, config, location, a list of items, and active and
 * dirty flags. The fields are public, and the only locking is inside the list.
 */
package com.dallevio.richtalk.agimis.api;

import com.dallevio.richtalk.agimis.domain.AgimisConfigEntity;
import com.dallevio.richtalk.agimis.domain.AuthInfoEntity;
import com.dallevio.richtalk.agimis.domain.MyLocationEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SessionState {
	public boolean active;
    public AuthInfoEntity authInfo;
    public List items;
    public AgimisConfigEntity config;
    public MyLocationEntity location;
    public boolean dirty;
    
    public SessionState(){
    	// The synchronized wrapper guards single calls; iterating the list still needs a lock held
    	// on the list itself. A new session starts active and not dirty.
    	this.items = Collections.synchronizedList(new ArrayList());
    	this.active = true;
    	this.dirty = false;
    } 
}

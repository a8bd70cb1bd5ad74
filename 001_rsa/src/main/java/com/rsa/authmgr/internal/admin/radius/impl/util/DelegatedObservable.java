/*
 * Spring-managed Observable that registers the injected connection manager as an observer once its
 * properties are set, and holds the notify action; callers mark a change before notifying.
 */
package com.rsa.authmgr.internal.admin.radius.impl.util;

import com.rsa.authmgr.internal.radius.sbr.xui.XUIConnectionManager;

import java.util.Observable;

import org.springframework.beans.factory.InitializingBean;

public class DelegatedObservable extends Observable implements InitializingBean {
    public final static String BEAN_NAME = "DelegatedObservable";

    public enum ACTION { CREATE, UPDATE, DELETE }
    
    private XUIConnectionManager xuiConMgr;
    private ACTION notifyAction;

	/**
	 * Widens the protected Observable method to public so other beans can reset the changed flag.
	 */
	public void clearChanged() {
		super.clearChanged();
	}

	/**
	 * Public so a caller can mark a change first; Observable.notifyObservers does nothing unless
	 * this flag is set.
	 */
	public void setChanged() {
		super.setChanged();
	}

	public XUIConnectionManager getXuiConMgr() {
		return xuiConMgr;
	}

	public void setXuiConMgr(final XUIConnectionManager xuiConMgr) {
		this.xuiConMgr = xuiConMgr;
	}

	/**
	 * Runs after Spring injection, so xuiConMgr must be set by then; Observable rejects a null
	 * observer with NullPointerException.
	 */
	public void afterPropertiesSet() throws Exception {
		addObserver(xuiConMgr);
	}

	/**
	 * @return the notifyAction
	 */
	public ACTION getNotifyAction() {
		return notifyAction;
	}

	/**
	 * @param notifyAction the notifyAction to set
	 */
	public void setNotifyAction(ACTION notifyAction) {
		this.notifyAction = notifyAction;
	}
}

/*
 * Keeps one shared NoticeInfo per process, loaded from disk on first getInstance. setNotices
 * merges a freshly loaded list into it so earlier reads carry over, and markAllRead changes it in
 * memory. Nothing reaches the file until saveNotices runs.
 */
package com.torrenix.genero.utils;

import android.content.Context;

import com.torrenix.data.DataRow;

import java.util.ArrayList;

/**
 * Keeps the home notices with their read_type across restarts, in config/notice, so that a
 * notice once read stays read when the home page loads it again.
 */
public class NoticeManager {
	private static NoticeManager instance;

	private final Context context;
	public NoticeInfo noticeInfo;

	private NoticeManager(Context context) {
		// The application context is kept because the shared instance outlives any one Activity.
		this.context = context.getApplicationContext();
		Object saved = FileUtils.readObject(FileUtils.getCacheDir(this.context, "config"), "notice");
		// Anything but a NoticeInfo, null included, starts with an empty list.
		noticeInfo = saved instanceof NoticeInfo ? (NoticeInfo) saved : new NoticeInfo();
	}

	public static synchronized NoticeManager getInstance(Context context) {
		if (instance == null) {
			instance = new NoticeManager(context);
		}
		return instance;
	}

	/** Drops the cached instance; the next getInstance reads the file again. */
	public static synchronized void clearInstance() {
		instance = null;
	}

	/** Takes the loaded notices; those already read (same id) stay read. */
	public void setNotices(ArrayList notices) {
		for (int i = 0; i < notices.size(); i++) {
			DataRow notice = (DataRow) notices.get(i);
			for (int j = 0; j < noticeInfo.notices.size(); j++) {
				DataRow old = (DataRow) noticeInfo.notices.get(j);
				// Example: a stored row with id 7 and read_type 1 makes an incoming row with id 7
				// read; an incoming row with no stored match keeps its own read_type.
				if (old.getValue("id").equals(notice.getValue("id"))
						&& "1".equals(old.getValue("read_type"))) {
					notice.setValue("read_type", "1");
				}
			}
		}
		// The incoming list replaces the stored one, so notices absent from it are dropped.
		noticeInfo.notices = notices;
	}

	public void markAllRead() {
		for (int i = 0; i < noticeInfo.notices.size(); i++) {
			((DataRow) noticeInfo.notices.get(i)).setValue("read_type", "1");
		}
	}

	public void saveNotices() {
		FileUtils.writeObject(noticeInfo, FileUtils.getCacheDir(context, "config"), "notice");
	}
}

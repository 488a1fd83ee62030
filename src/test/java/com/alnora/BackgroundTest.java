/*
 * Tests of work that runs without the user. Old score logs are uploaded and deleted while today's
 * log is kept. An update is downloaded only when the server's version is newer. A stored study log
 * is uploaded and cleared. Files under com.d on external storage are copied into the app's files
 * directory. Services are built by hand from the intents the app queued and run until they stop
 * themselves.
 */
package com.alnora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Environment;

import com.alnora.service.UploadLogService;
import com.alnora.util.FucUtil;
import com.alnora.zhijiao.android.config.ZhijiaoConstants;
import com.alnora.zhijiao.android.zhijiaoutil.FileScoreUtils;
import com.alnora.zhijiao.android.zhijiaoutil.SharePCach;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class BackgroundTest extends ServerCase {
	private final Application app = RuntimeEnvironment.getApplication();

	private static File write(String dir, String name, String text) throws Exception {
		new File(dir).mkdirs();
		// mkdirs comes first because Files.write does not create missing folders; it creates or
		// truncates the file itself.
		return Files.write(new File(dir, name).toPath(), text.getBytes()).toFile();
	}

	private Service run(Class<? extends Service> type, Intent intent) throws Exception {
		// startCommand(0, 1) passes flags 0 and start id 1.
		Service service = Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
		// Waits for stopSelf, so a service that never stops itself fails here after 30 s with
		// "timed out".
		waitFor(() -> shadowOf(service).isStoppedBySelf());
		return service;
	}

	@Test
	public void oldScoreLogUploadedAndDeletedTodaysKept() throws Exception {
		String dir = FileScoreUtils.getScoreLogFilePath();
		// The 20000101 date is older than any current day, so this file counts as old. The second
		// file is named with today's date from getYMDTime.
		File old = write(dir, "score_20000101.log", "old score");
		File today = write(dir, "score_" + FileScoreUtils.getYMDTime(System.currentTimeMillis()) + ".log", "new");
		System.gc();
		Robolectric.buildActivity(Index1.class).setup();
		waitFor(() -> !old.exists());
		assertTrue(today.exists());
		// StubServer appends each action_file field to score_logs, so a one-element array proves
		// exactly one upload, carrying the old file's content.
		assertEquals("[\"old score\"]", server.data.get("score_logs").toString());
	}

	@Test
	public void updateDownloadedOnlyWhenServerVersionIsNewer() throws Exception {
		Robolectric.buildActivity(Index1.class).setup();
		// The version-check intent queued at launch is reused for both runs.
		Intent check = shadowOf(app).getNextStartedService();
		run(DownloadService.class, check);
		// With the version seeded from data.json, no install page may open.
		assertNull(shadowOf(app).getNextStartedActivity());
		// 1.0.1 is newer than the app's 1.0, the version LaunchTest sees in app_version.
		server.data.getAsJsonObject("apk").addProperty("version", "1.0.1");
		run(DownloadService.class, check);
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// Equal lengths show the whole of stubs/files/update.apk arrived, since StubServer serves
		// /files/ paths by their last segment.
		assertEquals(new File("stubs/files/update.apk").length(), new File(ZhijiaoConstants.FILEPATH, "update.apk").length());
	}

	@Test
	public void studyLogUploadedAndCleared() throws Exception {
		Activity login = login("learner", "secret");
		waitFor(login::isFinishing);
		// The suffix 1001 is the learner's ID, the one AccountTest sees on the info page.
		SharePCach.saveStringCach("study_log-1001", "[{\"timestamp\":\"946684800\",\"realTime\":\"60\"}]");
		run(UploadLogService.class, new Intent());
		// After a successful upload this service path is expected to leave an empty string;
		// MenuTest expects "[]" after its upload.
		assertEquals("", SharePCach.loadStringCach("study_log-1001"));
		// Each entry is sent as an "id,timestamp,realTime" line, and StubServer stores each
		// non-empty line on the user record.
		assertEquals("[\"1001,946684800,60\"]", server.data.getAsJsonObject("users").getAsJsonObject("learner").get("study_log").toString());
	}

	@Test
	public void launchCopiesFilesOfComD() throws Exception {
		String from = Environment.getExternalStorageDirectory() + "/com.d/";
		write(from, "a.txt", "a");
		write(from, "b.txt", "b");
		Robolectric.buildActivity(Index1.class).setup();
		// Content is checked for b.txt and existence for a.txt, which covers both files.
		assertEquals("b", new String(Files.readAllBytes(new File(app.getFilesDir(), "b.txt").toPath())));
		assertTrue(new File(app.getFilesDir(), "a.txt").exists());
	}
}

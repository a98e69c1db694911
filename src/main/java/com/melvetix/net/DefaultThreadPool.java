/*
 * A lazily created singleton around one fixed pool of four threads. Tasks beyond four wait in the
 * pool's queue until a thread is free.
 */
package com.melvetix.net;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 所有请求在此线程池中执行
 */
public class DefaultThreadPool {
	private static DefaultThreadPool instance = null;
	private ExecutorService pool = Executors.newFixedThreadPool(4);

	private DefaultThreadPool() {
	}

	public static synchronized DefaultThreadPool getInstance() {
		if (instance == null) {
			instance = new DefaultThreadPool();
		}
		return instance;
	}

	public void execute(Runnable runnable) {
		pool.execute(runnable);
	}
}

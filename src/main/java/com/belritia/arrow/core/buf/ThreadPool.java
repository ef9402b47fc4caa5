/*
 * Runs submitted tasks on one shared pool of four worker threads, built once when the class loads;
 * callers use only the static execute method.
 */
package com.belritia.arrow.core.buf;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPool {
	private static ThreadPool inst = new ThreadPool();
	ExecutorService pool = null;

	private ThreadPool() {
		pool = Executors.newFixedThreadPool(4);
	}

	public static void execute(Runnable runable) {
		inst.pool.execute(runable);
	}
}

/*
 * A thread that calls its RunnerListener's work method over and over while a volatile status stays
 * RUNNING. Another thread ends the loop by changing the status, and stopThread also interrupts so
 * a blocked work call can return. The listener must be set by the three-argument constructor or by
 * start(listener, tag, name) before the thread runs.
 */
package com.belritia.arrow.utils;

/**
 * 工作线程
 */
public class WorkThread extends Thread {

	public static final int RUNNING = 1;
	public static final int STOP = 2;
	public static final int RESTART = 3;
	private RunnerListener listener;
	private int tag = 0;// 线程的唯一标识
	/**
	 * Volatile so a change from another thread is seen at the loop's next check.
	 */
	private volatile int runningStatus = RUNNING;

	/**
	 * 线程运行状态
	 *
	 * @return
	 */
	public int getRunningStatus() {
		return runningStatus;
	}

	/**
	 * 线程运行状态
	 *
	 * @param runningStatus
	 */
	public void setRunningStatus(int runningStatus) {
		this.runningStatus = runningStatus;
	}

	/**
	 * 线程的唯一标识
	 *
	 * @return
	 */
	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public interface RunnerListener {
		void work(WorkThread thread);
	}

	public WorkThread() {

	}

	public WorkThread(RunnerListener listener, int tag, String threadName) {
		this.listener = listener;
		this.tag = tag;
		setName(threadName);
	}

	/**
	 * 启动新线程
	 *
	 * @param listener
	 *            回调函数
	 * @param tag
	 *            :线程标识
	 * @param threadName
	 *            :线程名称
	 */
	public synchronized void start(RunnerListener listener, int tag, String threadName) {

		this.listener = listener;
		this.tag = tag;
		setName(threadName);
		// Thread.start may run only once per thread; a second call throws
		// IllegalThreadStateException.
		super.start();
	}

	/**
	 * 运行状态为RUNNING时循环执行回调
	 */
	@Override
	public void run() {

		while (getRunningStatus() == RUNNING) {
			// Any status other than RUNNING, RESTART included, ends the loop after the current
			// work call returns.
			listener.work(this);
		}
	}

	/**
	 * 终止线程
	 */
	public void stopThread() {
		setRunningStatus(STOP);
		this.interrupt();
	}

	/**
	 * Counts RESTART as running, though run's loop continues only on RUNNING.
	 */
	public boolean isRunning() {

		// 运行中或重启
		return getRunningStatus() == RUNNING || getRunningStatus() == RESTART;
	}

	/**
	 * 设置线程运行状态
	 * 
	 * @param running
	 * 
	 */
	public void setRunning(int running) {
		setRunningStatus(running);
	}
}

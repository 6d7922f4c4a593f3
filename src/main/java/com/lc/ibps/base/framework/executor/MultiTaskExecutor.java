/*
 * Runs named Callables in parallel on a pool sized to the task count. Tasks are added first, start
 * submits them all, and waitForTasks blocks on each in insertion order, then shuts the pool down.
 * A failing task is logged with its name and never rethrown, and task results are not handed back
 * to the caller.
 */
package com.lc.ibps.base.framework.executor;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MultiTaskExecutor {
	private static final Logger logger = LoggerFactory.getLogger(MultiTaskExecutor.class);
	private final String name;
	private final Map<String, Callable<?>> tasks = new LinkedHashMap<String, Callable<?>>();
	private final Map<String, Future<?>> futures = new LinkedHashMap<String, Future<?>>();
	private ExecutorService pool;

	public MultiTaskExecutor(String name) {
		this.name = name;
	}

	public void addTask(String taskName, Callable<?> task) {
		// A second task under the same name replaces the first but keeps the first one's position.
		tasks.put(taskName, task);
	}

	public void start() {
		// One thread per task, so all tasks run at once; with no tasks the pool still gets one
		// thread.
		pool = Executors.newFixedThreadPool(Math.max(1, tasks.size()));
		for (Map.Entry<String, Callable<?>> task : tasks.entrySet()) {
			futures.put(task.getKey(), pool.submit(task.getValue()));
		}
	}

	/**
	 * Must follow start, because the pool and the futures are created there.
	 */
	public void waitForTasks() {
		for (Map.Entry<String, Future<?>> future : futures.entrySet()) {
			try {
				// Blocks until this task ends; its exception arrives wrapped in an
				// ExecutionException and is logged below.
				future.getValue().get();
			} catch (Exception e) {
				logger.error("{}: task {} failed", name, future.getKey(), e);
			}
		}
		pool.shutdown();
	}
}

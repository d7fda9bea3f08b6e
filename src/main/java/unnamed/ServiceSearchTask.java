/*
 * Queries one server by its 1-based index on a pool thread. The task with the last index shuts the
 * shared pool down, and tasks already queued still run.
 */
package unnamed;

import static unnamed.DeviceSearch.queryServer;

import java.util.concurrent.ExecutorService;

class ServiceSearchTask implements Runnable {

	private final int index,count;
	private final ExecutorService executor; 
	
	ServiceSearchTask(int index, int count, ExecutorService executor) {
		
		this.index = index;
		this.count = count;
		this.executor = executor;
		
	}
	
	@Override
	public void run() {
		Thread.currentThread().setName("searchStatus2 " + index);
		queryServer(index);

		if (index == count)
			executor.shutdown();
	}

}

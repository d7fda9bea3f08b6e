/*
 * Queries one 1-based host index; the task whose index equals the host count shuts the shared pool
 * down after its own query, which still lets the other tasks finish.
 */
package unnamed;

import static unnamed.DeviceSearch.queryServer;

import java.util.concurrent.ExecutorService;

class ServiceSearchTask implements Runnable {

	private final int index,count;
	private final ExecutorService executor; 
	
	ServiceSearchTask(int i, int c, ExecutorService e) {
		
		index = i;
		count = c;
		executor = e;
		
	}
	
	@Override
	public void run() {
		Thread.currentThread().setName("searchStatus2 " + index);
		queryServer(index);

		if (index == count)
			executor.shutdown();
	}

}

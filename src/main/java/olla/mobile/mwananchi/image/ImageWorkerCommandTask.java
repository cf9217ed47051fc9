/*
 * Runs one ImageWorker cache command in the background, chosen by the Integer first parameter: 0
 * clears, 1 initializes, 2 flushes and 3 closes the cache; any other value does nothing.
 */
package olla.mobile.mwananchi.image;

public class ImageWorkerCommandTask extends CancellableTask {
	final ImageWorker imageWorker;

	protected ImageWorkerCommandTask(ImageWorker worker) {
		super();
		this.imageWorker = worker;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return runCommand(params);
	}

	protected Void runCommand(Object... params) {

		switch ((Integer) params[0]) {
		case 1:
			imageWorker.initCache();
			break;
		case 2:
			imageWorker.flushCache();
			break;
		case 3:
			imageWorker.closeCache();
			break;
		case 0:
			imageWorker.clearCache();
			break;
		}
		return null;
	}
}

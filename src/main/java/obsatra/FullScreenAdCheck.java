package obsatra;

final class FullScreenAdCheck implements Runnable {

	private final AdEngine engine;
	
	private final boolean delayed;

	private final int delaySeconds;

	FullScreenAdCheck(AdEngine engine, boolean delayed, int delaySeconds) {
		this.engine = engine;
		this.delayed = delayed;
		this.delaySeconds = delaySeconds;
	}

	public void run() {
		if (delayed) {
			try {
				// Thread.sleep counts milliseconds, so the seconds are multiplied by 1000. An
				// interrupt is logged and the check runs at once.
				Thread.sleep(delaySeconds * 1000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// If the server and stored ids match, ignoring case, the ad from getFullScreenAd is shown.
		// Otherwise a load is started instead.
		if (AdEngine.getServerId(engine).equalsIgnoreCase(AdEngine.getStoredId(engine))) {
			System.out.println("Get Full Screen add from server");
			FullScreenAd ad = AdEngine.getFullScreenAd(engine);
			ad.show(true);
		} else {
			AdEngine.loadFullScreenAd(engine);
		}
	}
}

// End of file

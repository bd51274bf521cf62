/**
* clock used for keeping track of game time
*/
public final class Clock
{
	/**
	 * Wall-clock milliseconds at construction.
	 */
	long startTime;

	public Clock()
	{
		startTime = System.currentTimeMillis();
	}
}

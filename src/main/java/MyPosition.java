import java.awt.BorderLayout;

/**
 * Each constant carries the BorderLayout constraint that frame.add needs.
 */
public enum MyPosition {
	SOUTH(BorderLayout.SOUTH),
	;
	
	/**
	 * The BorderLayout place of a panel added to a frame.
	 */
	public final String place;
	private MyPosition(String val) {
		place=val;
	}
}

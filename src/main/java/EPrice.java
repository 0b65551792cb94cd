/**
 * Six price fields, each carrying a 1-based index used to pick a price slot.
 */
public enum EPrice {
	High(1),
	LastPrice(2),
	PreviosClose(3),
	DOW(4),
	LineRef(5),
	MarketType(6),
	;
	
	
	public final int index;
	private EPrice(int val) {
		index=val;
	}
}

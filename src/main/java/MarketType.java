public enum MarketType {
	SP500(500),
	SP400(400),
	SP600(600),
	EURO(21000),
	LOND(22000),
	CURRENCY(23000),
	SP546(546),
	;
	
	/**
	 * A numeric tag for each market. The values are not contiguous, so they cannot serve as array
	 * indexes.
	 */
	public int valueType;
	private MarketType(int val) {
		valueType=val;
	}
}

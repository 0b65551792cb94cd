public enum Prefix {
	/**
	 * getTextAfter finds only the first occurrence of a marker in a line.
	 */
	lINEID("#ID:"),
	CODE("#CD:"),
	COMPANY("#CO:"),
	MaxMarketIndex("#MAX:"),
	;
	
	/**
	 * The marker written in front of a value in a line, so the value can be found again. No code,
	 * company name or number holds a "#".
	 */
	public final String prefixval;
	private Prefix(String val) {
		prefixval=val;
	}
}

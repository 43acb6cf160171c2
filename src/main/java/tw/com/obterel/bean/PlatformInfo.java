/*
 * Holds the three integers that identify the target platform: a platform version, a company id and
 * a board id, with named codes for each. VirtualStorage reads all three once in its constructor
 * and passes them to its native init call.
 */
package tw.com.obterel.bean;

public class PlatformInfo {
	public static final int UNKNOW = -1;
	public static final int AST2050 = 87;
	public static final int AST2100 = 88;
	public static final int WPCM450 = 89;
	
	public static final int COMPANY_ID_DEFAULT = 0;
	public static final int COMPANY_ID_ATEN = 1;
	public static final int COMPANY_ID_SMC = 2;
	
	public static final int BOARD_ID_DEFAULT = 0;
	
	

	private int platformVer;
	private int companyId;
	private int boardId;
	
	/**
	 * Defaults to UNKNOW, with company and board ids of 0.
	 */
	public PlatformInfo() {
		this(UNKNOW, COMPANY_ID_DEFAULT, BOARD_ID_DEFAULT);
	}
	
	public PlatformInfo(int platformVer, int companyId, int boardId) {
		super();
		this.platformVer = platformVer;
		this.companyId = companyId;
		this.boardId = boardId;
	}
	public int getBoardId() {
		return boardId;
	}
	public void setBoardId(int boardId) {
		this.boardId = boardId;
	}
	public int getCompanyId() {
		return companyId;
	}
	public void setCompanyId(int companyId) {
		this.companyId = companyId;
	}
	public int getPlatformVer() {
		return platformVer;
	}
	public void setPlatformVer(int platformVer) {
		this.platformVer = platformVer;
	}

}

package com.jalrinor.basic.network.entity;

/**
 * Abstract base class for business objects to be persisted. Contains status and
 * syncing information.
 */
public class AbstractEntity extends ModelObject {

   
    /**
     * Codes are single letters and are only meaningful per field: "C" is both STATE_CHANGED and
     * DBTYPE_CLOUD.
     */
    public static final String STATUS_ACTIVE = "A";
    public static final String STATUS_DELETED = "D";
   
    /**
     * This constant is used if an object has been edited, but not yet saved back to the cloud db. 
     */
    public static final String STATE_CHANGED = "C";

    /**
     * This is the state that is used in order to indicate an original 
     * cloud object that has not been changed since cloud sync.
     */
    public static final String STATE_ORIGINAL = "O";
    
    /**
     * This state indicates a new object that has not been saved to the db yet, 
     * therefore you cannot reference this object until it's been saved. 
     */
    public static final String STATE_NEW = "N";
    
    
    public static final String DBTYPE_LOCALE = "L";
    public static final String DBTYPE_CLOUD = "C";
    public static final String DBTYPE_SOURCE = "S";
    
    /**
     * Stays -1 until an id is assigned.
     */
    private long gid = -1;

    /**
     * This stores the ID of the entity on the database that may be used for 
     * synchronization.
     */
    private long dbRefID = -1;
    
    
    /**
     * This field stores the status of this object, for example, STATUS_ACTIVE
     * is the default state for normal objects.
     */
    private String status = STATUS_ACTIVE;

    /**
     * This field stores the state of this object, this comes with a few
     * default values for cloud objects the indicates if no changes have
     * occurred and was retrieved by a cloud sync (STATE_ORIGINAL) or if
     * something has changed which requires an update in the cloud (STATE_CHANGED).
     */
    private String state = STATE_NEW;
    
    /**
     * Used to indicate from which source the id was created.
     */
    private String dbType = DBTYPE_LOCALE;
    
    public AbstractEntity() {
    	super();
    }
    
    /**
     * Deprecated alias for getGid/setGid; both read and write the same gid field.
     */
    @Deprecated
    public Long getID() {
    	return gid;
    }
    
    @Deprecated
    public void setID(long id) {
    	this.gid = id;
    }
    
    /**
     * Boxes the primitive field, so this never returns null.
     */
    public Long getGid() {
    	return gid;
	}

    /**
     * The Long is unboxed into the primitive field, so passing null throws NullPointerException.
     */
    public void setGid(Long id) {
    	this.gid = id;
	}

    

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public long getDbRefID() {
		return dbRefID;
	}

	/**
	 * Unboxed like setGid: a null argument throws NullPointerException.
	 */
	public void setDbRefID(Long dbRefId) {
		this.dbRefID = dbRefId;
	}

	public String getState() {
		return state;
	}

	public void setState(String value) {
		this.state = value;
	}

	public String getDbType() {
		return dbType;
	}

	public void setDbType(String dbType) {
		this.dbType = dbType;
	}

	/**
	 * Entities are told apart by identity: the property map that ModelObject compares is empty for
	 * entities that keep their values in fields, which would make them all equal.
	 */
	@Override
	public boolean equals(Object obj) {
		return this == obj;
	}

	@Override
	public int hashCode() {
		return System.identityHashCode(this);
	}
	
	
}

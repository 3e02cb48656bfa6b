package ixrizo.hcf.com.vshare.database;

/**
 * The four tables DBHelper creates, each with the name its DAO uses.
 */
public enum TableType {
    SubscriberTable(SubscriberDAO.TABLE_NAME),
    NOTIFICATIONTable(NotificationDao.TABLE_NAME),
    NotificationChatTable(NotificationChatDao.TABLE_NAME),
    CONTACTTable(ContactDao.TABLE_NAME);

    private final String tableName;

    TableType(String tableName) {
        this.tableName = tableName;
    }

    public String getTableName() {
        return tableName;
    }
}

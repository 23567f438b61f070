/*
 * Defines the SQLite schema for the local cache as one nested holder per table, each pairing a
 * table name with a method that runs one CREATE TABLE IF NOT EXISTS statement. Every column name
 * comes from a QueryKeys constant, so renaming a key changes the column only in tables created
 * afterwards; existing tables keep their old layout. Type names follow SQLite affinity rules: text
 * gives TEXT, double gives REAL, int gives INTEGER, and boolean or long give NUMERIC.
 * createAllTables runs all fifteen statements against a caller-supplied database, one after
 * another.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public class DatabaseSchema {
    /**
     * 标段表
     */
    public static class SectionTable {
        /**
         * Non-final static field: reassigning it changes the name used both by createTable and by
         * any later reader, and the same holds for every tableName below.
         */
        public static String tableName = "tb_section";

        /**
         * Thin wrapper over createTable; only SectionTable and AlignmentTable expose this pair,
         * while the other tables offer createTable alone.
         */
        public static void create(SQLiteDatabase db) {
            SectionTable.createTable(db);
        }

        public static void createTable(SQLiteDatabase db) {
            // id is a NOT NULL text primary key, so a second row with the same id is rejected
            // unless the insert chooses a conflict strategy. Start and end stations are stored as
            // text here, and sort is text too, so ordering by it compares strings, e.g. '10' sorts
            // before '9'.
            db.execSQL("create table if not exists "
                    + SectionTable.tableName + "(" + QueryKeys.idKey + " text PRIMARY KEY NOT NULL," + QueryKeys.nameKey + " text,"
                    + QueryKeys.kind + " text," + QueryKeys.type + " text," + QueryKeys.modelType + " text,"
                    + QueryKeys.projectId + " text," + QueryKeys.sectionId + " text," + QueryKeys.properties + " text,"
                    + QueryKeys.startStation + " text," + QueryKeys.endStation + " text,"
                    + QueryKeys.leftParts + " text," + QueryKeys.rightParts + " text," + QueryKeys.modifyTime + " text," + QueryKeys.sort + " text)");
        }
    }

    /**
     * 路线对齐线
     */
    public static class AlignmentTable {
        public static String tableName = "tb_alignment";

        public static void create(SQLiteDatabase db) {
            AlignmentTable.createTable(db);
        }

        public static void createTable(SQLiteDatabase db) {
            // startNumber and endNumber get REAL affinity from the type name double, so range
            // comparisons on them are numeric; all other columns are TEXT. The doubled space
            // before text is ignored by the SQL parser.
            db.execSQL("create table if not exists "
                    + AlignmentTable.tableName + "(" + QueryKeys.idKey + " text PRIMARY KEY NOT NULL," + QueryKeys.nameKey + " text,"
                    + QueryKeys.enName + "  text,"
                    + QueryKeys.kind + " text," + QueryKeys.type + " text," + QueryKeys.modelType + " text,"
                    + QueryKeys.projectId + " text," + QueryKeys.properties + " text,"
                    + QueryKeys.peerAlignmentId + " text," + QueryKeys.region + " text,"
                    + QueryKeys.stationMark + " text," + QueryKeys.startNumber + " double,"
                    + QueryKeys.endNumber + " double," + QueryKeys.modifyTime + " text," + QueryKeys.sort + " text)");
        }
    }

    /**
     * 路线断链
     */
    public static class ChainTable {
        public static String tableName = "tb_chain";

        public static void createTable(SQLiteDatabase db) {
            // Unlike most tables here, id has no PRIMARY KEY or NOT NULL constraint, so duplicate
            // or null ids are kept as separate rows. The six station and length columns are REAL,
            // while projectId, alignmentId and sort stay text.
            db.execSQL("create table if not exists "
                    + ChainTable.tableName + "(" + QueryKeys.idKey + " text,"
                    + QueryKeys.projectId + " text,"
                    + QueryKeys.alignmentId + " text,"
                    + QueryKeys.measureStation + " double,"
                    + QueryKeys.brokenChainStation + " double,"
                    + QueryKeys.continuousStation + " double,"
                    + QueryKeys.length + " double,"
                    + QueryKeys.sumLong + " double,"
                    + QueryKeys.sumShort + " double,"
                    + QueryKeys.modifyTime + " text," + QueryKeys.sort + " text)");
        }
    }

    /**
     * 路线桩号信息
     */
    public static class StationTable {
        public static String tableName = "tb_station";

        public static void createTable(SQLiteDatabase db) {
            // Also has no primary key, so nothing in the schema stops repeated rows for one
            // station. station, x and y are REAL, so comparisons on station are numeric; data and
            // isFinish are stored as text, and there is no sort column.
            db.execSQL("create table if not exists "
                    + StationTable.tableName + "(" + QueryKeys.idKey + " text,"
                    + QueryKeys.projectId + " text,"
                    + QueryKeys.alignmentId + " text,"
                    + QueryKeys.station + " double,"
                    + QueryKeys.xKey + " double,"
                    + QueryKeys.yKey + " double,"
                    + QueryKeys.data + " text,"
                    + QueryKeys.modifyTime + " text," + QueryKeys.isFinish + " text)");
        }
    }

    /**
     * Combines SectionTable's text columns with ramps and alignmentId, REAL startNumber and
     * endNumber, and four REAL min/max X/Y columns; id is again a NOT NULL text primary key.
     */
    public static class IntersectionTable {
        public static String tableName = "tb_intersection";

        public static void createTable(SQLiteDatabase db) {
            db.execSQL("create table if not exists "
                    + IntersectionTable.tableName + "(" + QueryKeys.idKey + " text PRIMARY KEY NOT NULL,"
                    + QueryKeys.nameKey + " text," + QueryKeys.enName + " text,"
                    + QueryKeys.kind + " text," + QueryKeys.type + " text,"
                    + QueryKeys.modelType + " text," + QueryKeys.projectId + " text,"
                    + QueryKeys.sectionId + " text," + QueryKeys.properties + " text,"
                    + QueryKeys.ramps + " text," + QueryKeys.startStation + " text,"
                    + QueryKeys.endStation + " text," + QueryKeys.leftParts + " text,"
                    + QueryKeys.rightParts + " text," + QueryKeys.modifyTime + " text," + QueryKeys.sort + " text,"
                    + QueryKeys.alignmentId + " text," + QueryKeys.startNumber + " double,"
                    + QueryKeys.endNumber + " double," + QueryKeys.minX + " double," + QueryKeys.minY + " double,"
                    + QueryKeys.maxX + " double," + QueryKeys.maxY + " double)");
        }
    }


    /**
     * 构造物对应wbs编码
     */
    public static class WbsModelMappingTable {
        public static String tableName = "tb_wbsModelMapping";

        public static void createTable(SQLiteDatabase db) {
            // One row per id, holding projectId, typeId, wbsCode and wbsCodeDesc as text, plus
            // text modifyTime and sort.
            db.execSQL("create table if not exists "
                    + WbsModelMappingTable.tableName + "(" + QueryKeys.idKey + " text PRIMARY KEY NOT NULL,"
                    + QueryKeys.projectId + " text," + QueryKeys.typeId + " text,"
                    + QueryKeys.wbsCode + " text," + QueryKeys.wbsCodeDesc + " text,"
                    + QueryKeys.modifyTime + " text," + QueryKeys.sort + " text)");
        }
    }

    /**
     * 类型结构树表
     */
    public static class TypeStructureTreeTable {
        public static String tableName = "tb_typeStructureTree";

        public static void createTable(SQLiteDatabase db) {
            // Parent links are kept as a parentId column plus a parentIdNamePath text column;
            // unlike most tables there is no sort column.
            db.execSQL("create table if not exists "
                    + TypeStructureTreeTable.tableName + "(" + QueryKeys.idKey + " text PRIMARY KEY NOT NULL,"
                    + QueryKeys.projectId + " text," + QueryKeys.parentId + " text,"
                    + QueryKeys.nameKey + " text," + QueryKeys.enName + " text,"
                    + QueryKeys.parentIdNamePath + " text," + QueryKeys.nodeId + " text,"
                    + QueryKeys.modifyTime + " text)");
        }
    }

    /**
     * WBS编码表
     */
    public static class WbsTable {
        public static String tableName = "tb_wbs";

        public static void createTable(SQLiteDatabase db) {
            // idPathArray, points and sources are plain text columns, so any array or object
            // content must be turned into a string before insert and parsed back after reading.
            // The alignment range and the min/max X/Y columns are REAL.
            db.execSQL("create table if not exists "
                    + WbsTable.tableName + "(" + QueryKeys.idKey + " text PRIMARY KEY NOT NULL,"
                    + QueryKeys.projectId + " text," + QueryKeys.unitType + " text,"
                    + QueryKeys.wbsId + " text," + QueryKeys.nameKey + " text," + QueryKeys.enName + " text,"
                    + QueryKeys.firstChar + " text," + QueryKeys.codeDesc + " text,"
                    + QueryKeys.idPathArray + " text," + QueryKeys.sectionId + " text,"
                    + QueryKeys.points + " text," + QueryKeys.sources + " text,"
                    + QueryKeys.modifyTime + " text," + QueryKeys.sort + " text,"
                    + QueryKeys.alignmentId + " text," + QueryKeys.startNumber + " double,"
                    + QueryKeys.endNumber + " double," + QueryKeys.minX + " double," + QueryKeys.minY + " double,"
                    + QueryKeys.maxX + " double," + QueryKeys.maxY + " double)");
        }
    }

    /**
     * EBS编码表
     */
    public static class EbsTable {
        public static String tableName = "tb_ebs";

        public static void createTable(SQLiteDatabase db) {
            // Uses the same REAL start/end and min/max X/Y columns as WbsTable; children and
            // idPathArray are text, so nested data has to be serialized before it is stored.
            db.execSQL("create table if not exists "
                    + EbsTable.tableName + "(" + QueryKeys.idKey + " text PRIMARY KEY NOT NULL,"
                    + QueryKeys.projectId + " text," + QueryKeys.unitType + " text,"
                    + QueryKeys.ebsId + " text," + QueryKeys.nameKey + " text," + QueryKeys.enName + " text,"
                    + QueryKeys.firstChar + " text,"
                    + QueryKeys.typeDesc + " text," + QueryKeys.idPathArray + " text,"
                    + QueryKeys.sectionId + " text," + QueryKeys.children + " text," + QueryKeys.siteId + " text,"
                    + QueryKeys.regionId + " text," + QueryKeys.modifyTime + " text," + QueryKeys.sort + " text,"
                    + QueryKeys.alignmentId + " text," + QueryKeys.startNumber + " double,"
                    + QueryKeys.endNumber + " double," + QueryKeys.minX + " double," + QueryKeys.minY + " double,"
                    + QueryKeys.maxX + " double," + QueryKeys.maxY + " double)");
        }
    }

    /**
     * EBS_WBS对应关系表
     */
    public static class EbsWbsRelationTable {
        public static String tableName = "tb_ebsWbsRelation";

        public static void createTable(SQLiteDatabase db) {
            // Links an ebsId to a wbsId together with a REAL startNumber and endNumber on an
            // alignment; there is no sort column.
            db.execSQL("create table if not exists "
                    + EbsWbsRelationTable.tableName + "(" + QueryKeys.idKey + " text PRIMARY KEY NOT NULL,"
                    + QueryKeys.projectId + " text," + QueryKeys.siteId + " text,"
                    + QueryKeys.unitType + " text,"
                    + QueryKeys.ebsId + " text," + QueryKeys.alignmentId + " text,"
                    + QueryKeys.startNumber + " double," + QueryKeys.endNumber + " double,"
                    + QueryKeys.wbsId + " text," + QueryKeys.modifyTime + " text)");
        }
    }


    /**
     * 计划表
     */
    public static class PlanTable {
        public static String tableName = "tb_plan";

        public static void createTable(SQLiteDatabase db) {
            // planYear and planMonth have INTEGER affinity and planAmount and completeAmount REAL;
            // completedGroups, completeTime, unit and state stay text.
            db.execSQL("create table if not exists "
                    + PlanTable.tableName + "(" + QueryKeys.idKey + " text PRIMARY KEY NOT NULL,"
                    + QueryKeys.projectId + " text," + QueryKeys.sectionId + " text," + QueryKeys.unitId + " text,"
                    + QueryKeys.wbsId + " text,"
                    + QueryKeys.interval + " text," + QueryKeys.type + " text," + QueryKeys.planYear + " int,"
                    + QueryKeys.planMonth + " int," + QueryKeys.planAmount + " double," + QueryKeys.completeAmount + " double,"
                    + QueryKeys.completedGroups + " text," + QueryKeys.completeTime + " text,"
                    + QueryKeys.unit + " text," + QueryKeys.state + " text," + QueryKeys.modifyTime + " text," + QueryKeys.sort + " text)");
        }
    }

    /**
     * 进度表
     */
    public static class ProgressTable {
        public static String tableName = "tb_progress";

        public static void createTable(SQLiteDatabase db) {
            // modifyTime is declared long, which gets NUMERIC affinity, while every other table in
            // this schema declares modifyTime as text. Integer timestamps stored here therefore
            // compare numerically, e.g. 900 before 1000.
            db.execSQL("create table if not exists "
                    + ProgressTable.tableName + "(" + QueryKeys.idKey + " text PRIMARY KEY NOT NULL,"
                    + QueryKeys.projectId + " text," + QueryKeys.ebsId + " text," + QueryKeys.unitType + " text,"
                    + QueryKeys.layerName + " text," + QueryKeys.gisId + " text," + QueryKeys.wbsId + " text," + QueryKeys.modifyTime + " long)");
        }
    }


    /**
     * EBS节点叶子节点信息表
     */
    public static class EbsIsLeafTable {
        public static String tableName = "tb_ebsIsLeaf";

        public static void createTable(SQLiteDatabase db) {
            // SQLite has no boolean type, and the name gives isLeaf NUMERIC affinity. A value such
            // as 1 is stored as an integer, while text like 'true' stays text.
            db.execSQL("create table if not exists "
                    + EbsIsLeafTable.tableName + "(" + QueryKeys.idKey + " text PRIMARY KEY NOT NULL,"
                    + QueryKeys.projectId + " text," + QueryKeys.unitType + " text,"
                    + QueryKeys.unitId + " text," + QueryKeys.ebsId + " text," + QueryKeys.isLeaf + " boolean,"
                    + QueryKeys.idPathArray + " text," + QueryKeys.children + " text," + QueryKeys.properties + " text,"
                    + QueryKeys.siteId + " text," + QueryKeys.modifyTime + " text," + QueryKeys.sort + " text)");
        }
    }

    /**
     * WBS节点叶子节点信息表
     */
    public static class WbsIsLeafTable {
        public static String tableName = "tb_wbsIsLeaf";

        public static void createTable(SQLiteDatabase db) {
            // Has the same shape as EbsIsLeafTable but keyed by wbsId and wbsCode, with no isLeaf
            // column; idPathArray, points and sources are text.
            db.execSQL("create table if not exists "
                    + WbsIsLeafTable.tableName + "(" + QueryKeys.idKey + " text PRIMARY KEY NOT NULL,"
                    + QueryKeys.projectId + " text," + QueryKeys.unitType + " text,"
                    + QueryKeys.unitId + " text," + QueryKeys.wbsId + " text," + QueryKeys.wbsCode + " text,"
                    + QueryKeys.idPathArray + " text," + QueryKeys.points + " text," + QueryKeys.sources + " text,"
                    + QueryKeys.modifyTime + " text," + QueryKeys.sort + " text)");
        }
    }


    /**
     * GIS图层存储表
     */
    public static class LayerStorageTable {
        public static String tableName = "tb_layerStorage";

        public static void createTable(SQLiteDatabase db) {
            // keyMapping and modelInfo are text columns; startNumber and endNumber are the only
            // REAL columns.
            db.execSQL("create table if not exists "
                    + LayerStorageTable.tableName + "(" + QueryKeys.idKey + " text PRIMARY KEY NOT NULL,"
                    + QueryKeys.projectId + " text," + QueryKeys.kind + " text,"
                    + QueryKeys.type + " text," + QueryKeys.modelType + " text,"
                    + QueryKeys.layerName + " text," + QueryKeys.keyMapping + " text," + QueryKeys.modelInfo + " text,"
                    + QueryKeys.siteId + " text," + QueryKeys.alignmentId + " text," + QueryKeys.startNumber + " double,"
                    + QueryKeys.endNumber + " double," + QueryKeys.modifyTime + " text," + QueryKeys.sort + " text)");
        }
    }

    /**
     * An instance method, though it reads no instance state. No table declares a foreign key, so
     * the order of calls does not matter. Statements run one by one with no surrounding
     * transaction, so if execSQL throws an SQLException, the later tables are skipped and the
     * earlier ones remain. Calling it again on a database that already has the tables changes
     * nothing.
     */
    public void createAllTables(SQLiteDatabase db) {
        SectionTable.create(db);
        ChainTable.createTable(db);
        AlignmentTable.create(db);
        StationTable.createTable(db);
        IntersectionTable.createTable(db);
        TypeStructureTreeTable.createTable(db);
        WbsModelMappingTable.createTable(db);
        EbsTable.createTable(db);
        WbsTable.createTable(db);
        EbsWbsRelationTable.createTable(db);
        PlanTable.createTable(db);
        ProgressTable.createTable(db);
        EbsIsLeafTable.createTable(db);
        WbsIsLeafTable.createTable(db);
        LayerStorageTable.createTable(db);
    }
}

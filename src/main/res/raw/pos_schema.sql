-- Schema of the local database POS.db (PosHelper runs it on create and on upgrade).
-- Statements end with ';'. Lines starting with "--" are comments. Use CREATE TABLE IF NOT EXISTS.
-- Table name = bean class simple name; column names = bean field names.

-- [store]
CREATE TABLE IF NOT EXISTS POS_Store (
    Id TEXT PRIMARY KEY, StoreUserCode TEXT, StoreSysCode TEXT, StoreName TEXT, Contractman TEXT,
    MobileNo TEXT, Addres TEXT, StoreCheckFlag TEXT, StoreVersionType TEXT, WaimaiAccessToken TEXT,
    WaimaiSignKey TEXT, EleBindingStatus TEXT, MeituanBindingStatus TEXT, MicroBindingStatus TEXT,
    CreatedTime TEXT, LastUpdateTime TEXT
);
CREATE TABLE IF NOT EXISTS POS_StoreConfig (
    Id TEXT PRIMARY KEY, StoreId TEXT, CommServerAccocunt1 TEXT, IsUpload INTEGER DEFAULT 0,
    CreatedBy TEXT, CreatedTime TEXT, LastUpdateBy TEXT, LastUpdateTime TEXT
);
CREATE TABLE IF NOT EXISTS POS_StoreParam (
    Id TEXT PRIMARY KEY, StoreId TEXT, ParamKey TEXT, ParamValue TEXT, ParamType TEXT,
    IsUpload INTEGER DEFAULT 0, LastUpdateTime TEXT, LastUpdateBy TEXT
);
CREATE TABLE IF NOT EXISTS POS_Staff (
    Id TEXT PRIMARY KEY, StoreId TEXT, StaffCode TEXT, StaffName TEXT, Password TEXT,
    MinDiscount INTEGER DEFAULT 0, Permission TEXT, IsSys INTEGER DEFAULT 0, IsDelete INTEGER DEFAULT 0,
    IsUpload INTEGER DEFAULT 0, CreatedBy TEXT, CreatedTime TEXT, LastUpdateBy TEXT, LastUpdateTime TEXT
);
CREATE TABLE IF NOT EXISTS POS_User (
    Id TEXT PRIMARY KEY, StoreId TEXT, UserName TEXT, Password TEXT, Disabled INTEGER DEFAULT 0,
    CreatedTime TEXT, LastUpdateTime TEXT
);
CREATE TABLE IF NOT EXISTS Pos_Trial (
    Id TEXT PRIMARY KEY, Trial INTEGER, StartTime INTEGER, LastTime INTEGER, EndTime INTEGER
);
CREATE TABLE IF NOT EXISTS POS_POSClient (
    Id TEXT PRIMARY KEY, StoreId TEXT, POSId TEXT, POSName TEXT, MachineCode TEXT,
    IsDelete INTEGER DEFAULT 0, IsUpload INTEGER DEFAULT 0, CreatedTime TEXT, LastUpdateTime TEXT
);
CREATE TABLE IF NOT EXISTS POS_Payment (
    Id TEXT PRIMARY KEY, StoreId TEXT, PayCode TEXT, PayName TEXT, Disabled INTEGER DEFAULT 0,
    AllowChange INTEGER DEFAULT 0, AllowOverPay INTEGER DEFAULT 0, AllowReturn INTEGER DEFAULT 0,
    SortNo INTEGER DEFAULT 0, IsSys INTEGER DEFAULT 0, IsDelete INTEGER DEFAULT 0, IsUpload INTEGER DEFAULT 0,
    CreatedBy TEXT, CreatedTime TEXT, LastUpdateBy TEXT, LastUpdateTime TEXT
);
CREATE TABLE IF NOT EXISTS wp_store_payconfig (
    Id TEXT PRIMARY KEY, StoreId TEXT, PayType TEXT, Appid TEXT, MchId TEXT, Remark2 TEXT, PayUrl TEXT,
    IsDelete INTEGER DEFAULT 0, LastUpdateTime TEXT
);
CREATE TABLE IF NOT EXISTS POS_SXFConfig (
    Id TEXT PRIMARY KEY, StoreId TEXT, OrgId TEXT, Mno TEXT, PrivateKey TEXT, LastUpdateTime TEXT
);
CREATE TABLE IF NOT EXISTS POS_HandoverH (
    Id TEXT PRIMARY KEY, StoreId TEXT, HandoverCode TEXT, POSId TEXT, StaffId TEXT, StaffName TEXT,
    StartTime TEXT, EndTime TEXT, PettyCash REAL DEFAULT 0, TTLSalesAmt REAL DEFAULT 0, TTLReturntAmt REAL DEFAULT 0,
    TTLVoidAmt REAL DEFAULT 0, TTLRechargeAmt REAL DEFAULT 0, TTLFreeAmt REAL DEFAULT 0, TtlHkAmt REAL DEFAULT 0,
    TTLAmt REAL DEFAULT 0, Status INTEGER DEFAULT 0, IsUpload INTEGER DEFAULT 0, CreatedBy TEXT, CreatedTime TEXT,
    LastUpdateBy TEXT, LastUpdateTime TEXT
);
CREATE TABLE IF NOT EXISTS POS_HandoverDetail (
    Id TEXT PRIMARY KEY, StoreId TEXT, HandoverId TEXT, PayCode TEXT, PayName TEXT, PayAmt REAL DEFAULT 0,
    IsUpload INTEGER DEFAULT 0, CreatedTime TEXT
);
-- [end store]

-- [items]
CREATE TABLE IF NOT EXISTS POS_Item (
    Id TEXT PRIMARY KEY, StoreId TEXT, ItemCode TEXT, ItemName TEXT, FullName TEXT, PYCode TEXT, SelfNum TEXT,
    Specification TEXT, Size TEXT, Color TEXT, PlaceOrigin TEXT, UnitId TEXT, CategoryId TEXT, BrandId TEXT,
    VendorId TEXT, ItemType TEXT DEFAULT 'N', MeasureFlag TEXT DEFAULT 'P', PurchasePrice REAL DEFAULT 0,
    RetailPrice REAL DEFAULT 0, MinPrice REAL DEFAULT 0, WholePrice1 REAL DEFAULT 0, WholePrice2 REAL DEFAULT 0,
    WholePrice3 REAL DEFAULT 0, WholePrice4 REAL DEFAULT 0, WholePrice5 REAL DEFAULT 0, VipPrice1 REAL DEFAULT 0,
    VipPrice2 REAL DEFAULT 0, VipPrice3 REAL DEFAULT 0, VipPrice4 REAL DEFAULT 0, VipPrice5 REAL DEFAULT 0,
    InitStock REAL DEFAULT 0, ValidityDays INTEGER DEFAULT 0, IsDiscount TEXT DEFAULT '0',
    IsEnjoyVIPPrice INTEGER DEFAULT 1, IsFree INTEGER DEFAULT 0, IsLabelPrint INTEGER DEFAULT 0,
    IsStock INTEGER DEFAULT 0, IsMultiPackage INTEGER DEFAULT 0, IsPoint TEXT, DeductType TEXT, Status TEXT DEFAULT '0',
    IsSys INTEGER DEFAULT 0, IsDelete INTEGER DEFAULT 0, IsUpload INTEGER DEFAULT 0, CreatedBy TEXT, CreatedTime TEXT,
    LastUpdateBy TEXT, LastUpdateTime TEXT, SysUpdateTime TEXT
);
CREATE TABLE IF NOT EXISTS POS_Category (
    Id TEXT PRIMARY KEY, StoreId TEXT, CateCode TEXT, CateName TEXT, PYCode TEXT, SortNo INTEGER DEFAULT 0,
    IsSys INTEGER DEFAULT 0, IsDelete INTEGER DEFAULT 0, IsUpload INTEGER DEFAULT 0, CreatedBy TEXT, CreatedTime TEXT,
    LastUpdateBy TEXT, LastUpdateTime TEXT, SysUpdateTime TEXT
);
CREATE TABLE IF NOT EXISTS POS_Unit (
    Id TEXT PRIMARY KEY, StoreId TEXT, UnitCode TEXT, UnitName TEXT, PYCode TEXT, IsSys INTEGER DEFAULT 0,
    IsDelete INTEGER DEFAULT 0, IsUpload INTEGER DEFAULT 0, CreatedBy TEXT, CreatedTime TEXT, LastUpdateBy TEXT,
    LastUpdateTime TEXT, SysUpdateTime TEXT
);
CREATE TABLE IF NOT EXISTS POS_Brand (
    Id TEXT PRIMARY KEY, StoreId TEXT, BrandCode TEXT, BrandName TEXT, PYCode TEXT, IsSys INTEGER DEFAULT 0,
    IsDelete INTEGER DEFAULT 0, IsUpload INTEGER DEFAULT 0, CreatedBy TEXT, CreatedTime TEXT, LastUpdateBy TEXT,
    LastUpdateTime TEXT, SysUpdateTime TEXT
);
CREATE TABLE IF NOT EXISTS POS_Vendor (
    Id TEXT PRIMARY KEY, StoreId TEXT, VendorCode TEXT, VendorName TEXT, PYCode TEXT, IsSys INTEGER DEFAULT 0,
    IsDelete INTEGER DEFAULT 0, IsUpload INTEGER DEFAULT 0, CreatedBy TEXT, CreatedTime TEXT, LastUpdateBy TEXT,
    LastUpdateTime TEXT, SysUpdateTime TEXT
);
CREATE TABLE IF NOT EXISTS POS_ItemBarcode (
    ItemId TEXT PRIMARY KEY, StoreId TEXT, Code TEXT, PLU INTEGER DEFAULT 0, HotKey INTEGER DEFAULT 0,
    IsDelete INTEGER DEFAULT 0, IsUpload INTEGER DEFAULT 0, CreatedBy TEXT, CreatedTime TEXT, LastUpdateBy TEXT,
    LastUpdateTime TEXT, SysUpdateTime TEXT
);
CREATE TABLE IF NOT EXISTS POS_ItemCommeal (
    Id TEXT PRIMARY KEY, StoreId TEXT, PItemId TEXT, ItemId TEXT, ItemQty REAL DEFAULT 0, IsDelete INTEGER DEFAULT 0,
    IsUpload INTEGER DEFAULT 0, CreatedBy TEXT, CreatedTime TEXT, LastUpdateBy TEXT, LastUpdateTime TEXT,
    SysUpdateTime TEXT
);
CREATE TABLE IF NOT EXISTS POS_ItemExt (
    Id TEXT PRIMARY KEY, StoreId TEXT, LyRate REAL DEFAULT 0, IsUpload INTEGER DEFAULT 0, CreatedTime TEXT,
    LastUpdateTime TEXT, SysUpdateTime TEXT
);
CREATE TABLE IF NOT EXISTS POS_ItemImage (
    Id TEXT PRIMARY KEY, StoreId TEXT, ItemId TEXT, ImageUrl TEXT, SortNo INTEGER DEFAULT 0,
    IsDelete INTEGER DEFAULT 0, IsDownload INTEGER DEFAULT 0, IsUpload INTEGER DEFAULT 0, CreatedTime TEXT,
    LastUpdateTime TEXT, SysUpdateTime TEXT
);
CREATE TABLE IF NOT EXISTS POS_ItemShoppe (
    Id TEXT PRIMARY KEY, StoreId TEXT, ItemId TEXT, ShoppeId TEXT, ShoppeNo TEXT, ShoppeName TEXT,
    ShoppeStatus INTEGER DEFAULT 0, IsDelete INTEGER DEFAULT 0, IsUpload INTEGER DEFAULT 0, CreatedTime TEXT,
    LastUpdateTime TEXT, SysUpdateTime TEXT
);
CREATE TABLE IF NOT EXISTS pos_itemmulticode (
    Id TEXT PRIMARY KEY, StoreId TEXT, ItemId TEXT, OtherCode TEXT, IsDelete INTEGER DEFAULT 0,
    IsUpload INTEGER DEFAULT 0, CreatedTime TEXT, LastUpdateTime TEXT, SysUpdateTime TEXT
);
CREATE TABLE IF NOT EXISTS POS_Stock (
    Id TEXT PRIMARY KEY, StoreId TEXT, ItemId TEXT, ItemCode TEXT, Qty REAL DEFAULT 0, IsUpload INTEGER DEFAULT 0,
    LastUpdateTime TEXT, SysUpdateTime TEXT, UNIQUE(StoreId, ItemId)
);
CREATE TABLE IF NOT EXISTS POS_StockLedger (
    Id TEXT PRIMARY KEY, StoreId TEXT, ItemId TEXT, ItemCode TEXT, DocType TEXT, DocId TEXT, DocNo TEXT,
    Qty REAL DEFAULT 0, IsUpload INTEGER DEFAULT 0, CreatedBy TEXT, CreatedTime TEXT, SysUpdateTime TEXT
);
CREATE TABLE IF NOT EXISTS POS_PromH (
    Id TEXT PRIMARY KEY, StoreId TEXT, PromCode TEXT, PromName TEXT, PromType TEXT, PromGradeId TEXT,
    ReductItemType TEXT, FullAmount REAL DEFAULT 0, ReduceAmount REAL DEFAULT 0, ReduceMultiple INTEGER DEFAULT 0,
    StartDate TEXT, EndDate TEXT, IsDelete INTEGER DEFAULT 0, IsUpload INTEGER DEFAULT 0, CreatedBy TEXT,
    CreatedTime TEXT, LastUpdateBy TEXT, LastUpdateTime TEXT, SysUpdateTime TEXT
);
CREATE TABLE IF NOT EXISTS POS_PromItem (
    Id TEXT PRIMARY KEY, StoreId TEXT, PromId TEXT, ItemId TEXT, ItemValue REAL DEFAULT 0, GroupId TEXT,
    GroupName TEXT, IsPurchase INTEGER DEFAULT 0, GiftMinPrice REAL DEFAULT 0, IsDelete INTEGER DEFAULT 0,
    IsUpload INTEGER DEFAULT 0, CreatedBy TEXT, CreatedTime TEXT, LastUpdateBy TEXT, LastUpdateTime TEXT,
    SysUpdateTime TEXT
);
-- [end items]

-- [sales]
CREATE TABLE IF NOT EXISTS POS_SalesH (
    Id TEXT PRIMARY KEY,
    StoreId TEXT,
    POSId TEXT,
    handoverId TEXT,
    SalesNo TEXT,
    SalesDate TEXT,
    SalesType TEXT,
    SaleStatus TEXT,
    CustId TEXT,
    CustCode TEXT,
    CustGradeId TEXT,
    CustBalance REAL,
    CashierId TEXT,
    CashierCode TEXT,
    CashierName TEXT,
    SalesmanId1 TEXT,
    SalesmanCode1 TEXT,
    SalesmanName1 TEXT,
    SalesQty REAL,
    RetailAmt REAL,
    SalesAmt REAL,
    DiscountAmt REAL,
    IsEnjoyVIPAmt REAL,
    SingleTTLDiscAmt REAL,
    FullMarkdownNo TEXT,
    FullMarkdownName TEXT,
    FullMarkdownAmt REAL,
    TTLDiscAmt REAL,
    FullOrderTTLDiscAmt REAL,
    RoundAmt REAL,
    PayAmt REAL,
    ChangeAmt REAL,
    Remark TEXT,
    IsUpload INTEGER DEFAULT 0,
    IsDelete INTEGER DEFAULT 0,
    CreatedBy TEXT,
    CreatedTime TEXT,
    LastUpdateBy TEXT,
    LastUpdateTime TEXT
);
CREATE TABLE IF NOT EXISTS POS_SalesDetail (
    Id TEXT PRIMARY KEY,
    StoreId TEXT,
    SalesId TEXT,
    SalesNo TEXT,
    SalesDate TEXT,
    SalesType TEXT,
    ItemId TEXT,
    ItemCode TEXT,
    ItemName TEXT,
    Specificateion TEXT,
    UnitName TEXT,
    BrandId TEXT,
    CategoryId TEXT,
    MeasureFlag TEXT,
    ItemType TEXT,
    IsStock INTEGER,
    RetailPrice REAL,
    SalesPrice REAL,
    ShopPrice REAL,
    VIPPrice REAL,
    SalesQty REAL,
    SalesAmt REAL,
    ShopAmt REAL,
    VIPDiscAmt REAL,
    DiscountAmt REAL,
    SingleDiscAmt REAL,
    SingleTTLDiscAmt REAL,
    FullMarkdownAmt REAL,
    TTLDiscAmt REAL,
    FullOrderTTLDiscAmt REAL,
    RoundAmt REAL,
    DiscuntType TEXT,
    DeductValue REAL,
    LyRate REAL,
    Define3 TEXT,
    Define4 TEXT,
    Remark TEXT,
    SalespersonId TEXT,
    SalespersonCode TEXT,
    SalespersonName TEXT,
    shoppeId TEXT,
    ShoppeNo TEXT,
    ShoppeName TEXT,
    IsFree INTEGER,
    FreeGoods INTEGER,
    SpecialOffer INTEGER,
    Specialofferfirstproduct INTEGER,
    Changeprice INTEGER,
    IsUpload INTEGER DEFAULT 0,
    CreatedBy TEXT,
    CreatedTime TEXT,
    LastUpdateBy TEXT,
    LastUpdateTime TEXT
);
CREATE TABLE IF NOT EXISTS POS_SalesPay (
    Id TEXT PRIMARY KEY,
    StoreId TEXT,
    handoverId TEXT,
    SalesId TEXT,
    SalesNo TEXT,
    PayId TEXT,
    PayCode TEXT,
    PayName TEXT,
    PayAmt REAL,
    ChangeFlag INTEGER,
    Remark TEXT,
    IsUpload INTEGER DEFAULT 0,
    CreatedBy TEXT,
    CreatedTime TEXT,
    LastUpdateBy TEXT,
    LastUpdateTime TEXT
);
CREATE TABLE IF NOT EXISTS POS_SalesMan_Bonus (
    Id TEXT PRIMARY KEY,
    StoreId TEXT,
    SalesId TEXT,
    SalesNo TEXT,
    SalesDetailId TEXT,
    ItemId TEXT,
    SalesmanId TEXT,
    SalesmanCode TEXT,
    SalesmanName TEXT,
    SalesAmt REAL,
    DiscuntType TEXT,
    DeductValue REAL,
    BonusAmt REAL,
    IsUpload INTEGER DEFAULT 0,
    CreatedBy TEXT,
    CreatedTime TEXT,
    LastUpdateBy TEXT,
    LastUpdateTime TEXT
);
CREATE TABLE IF NOT EXISTS POS_CustGrade (
    Id TEXT PRIMARY KEY,
    StoreId TEXT,
    GradeCode TEXT,
    GradeName TEXT,
    DiscountType TEXT,
    DiscountTypeName TEXT,
    DiscountRate REAL,
    WholePriceType TEXT,
    IsPoint INTEGER,
    IsUpload INTEGER DEFAULT 0,
    IsDelete INTEGER DEFAULT 0,
    CreatedBy TEXT,
    CreatedTime TEXT,
    LastUpdateBy TEXT,
    LastUpdateTime TEXT
);
CREATE TABLE IF NOT EXISTS POS_Customer (
    Id TEXT PRIMARY KEY,
    StoreId TEXT,
    IssueStoreId TEXT,
    CustCode TEXT,
    CustName TEXT,
    Password TEXT,
    Sex TEXT,
    CustMobile TEXT,
    Email TEXT,
    Addr TEXT,
    BirthDay TEXT,
    JoinDate TEXT,
    MemberStartDate TEXT,
    MemberEndDate TEXT,
    GradeId TEXT,
    Status TEXT,
    ChargeAccount TEXT,
    ChargeMaxAmout REAL,
    TtlchargeAccount REAL,
    Remark TEXT,
    IsUpload INTEGER DEFAULT 0,
    IsDelete INTEGER DEFAULT 0,
    CreatedBy TEXT,
    CreatedTime TEXT,
    LastUpdateBy TEXT,
    LastUpdateTime TEXT
);
CREATE TABLE IF NOT EXISTS POS_CustPointBalance (
    Id TEXT PRIMARY KEY,
    StoreId TEXT,
    CustId TEXT,
    TTLPoints INTEGER,
    TTLRecharge REAL,
    IsUpload INTEGER DEFAULT 0,
    UNIQUE (CustId, StoreId)
);
CREATE TABLE IF NOT EXISTS POS_CustPointLedger (
    Id TEXT PRIMARY KEY,
    StoreId TEXT,
    handoverId TEXT,
    CustId TEXT,
    DocType TEXT,
    DocId TEXT,
    DocNo TEXT,
    PointValue INTEGER,
    TTLPoints INTEGER,
    Remark TEXT,
    IsUpload INTEGER DEFAULT 0,
    CreatedBy TEXT,
    CreatedTime TEXT,
    LastUpdateBy TEXT,
    LastUpdateTime TEXT
);
CREATE TABLE IF NOT EXISTS POS_CustExRule (
    Id TEXT PRIMARY KEY,
    StoreId TEXT,
    RuleCode TEXT,
    RuleName TEXT,
    StartDate TEXT,
    EndDate TEXT,
    Remark TEXT,
    IsUpload INTEGER DEFAULT 0,
    IsDelete INTEGER DEFAULT 0,
    CreatedBy TEXT,
    CreatedTime TEXT,
    LastUpdateBy TEXT,
    LastUpdateTime TEXT
);
CREATE TABLE IF NOT EXISTS POS_CustExRuleDetail (
    Id TEXT PRIMARY KEY,
    StoreId TEXT,
    RuleId TEXT,
    ItemId TEXT,
    ItemCode TEXT,
    ItemName TEXT,
    Points INTEGER,
    IsUpload INTEGER DEFAULT 0,
    IsDelete INTEGER DEFAULT 0,
    CreatedBy TEXT,
    CreatedTime TEXT,
    LastUpdateBy TEXT,
    LastUpdateTime TEXT
);
CREATE TABLE IF NOT EXISTS pos_custrechargeledger (
    Id TEXT PRIMARY KEY,
    StoreId TEXT,
    handoverId TEXT,
    CustId TEXT,
    PayId TEXT,
    RechargeAmt REAL,
    Remark TEXT,
    IsUpload INTEGER DEFAULT 0,
    CreatedBy TEXT,
    CreatedTime TEXT
);
CREATE TABLE IF NOT EXISTS POS_CustChargeLedger (
    Id TEXT PRIMARY KEY,
    StoreId TEXT,
    handoverId TEXT,
    CustId TEXT,
    TransId TEXT,
    PayId TEXT,
    TransAmt REAL,
    Remark TEXT,
    IsUpload INTEGER DEFAULT 0,
    CreatedBy TEXT,
    CreatedTime TEXT
);
-- [end sales]

-- [docs]
CREATE TABLE IF NOT EXISTS POS_PurchaseH (
    Id TEXT PRIMARY KEY,
    StoreId TEXT,
    PurchaseNo TEXT,
    DocType TEXT,
    PurchaseDate TEXT,
    VendorId TEXT,
    StaffId TEXT,
    TTLQty REAL,
    TTLAmt REAL,
    Remark TEXT,
    IsUpload INTEGER DEFAULT 0,
    IsDelete INTEGER DEFAULT 0,
    CreatedBy TEXT,
    CreatedTime TEXT,
    LastUpdateBy TEXT,
    LastUpdateTime TEXT
);

CREATE TABLE IF NOT EXISTS POS_PurchaseDetail (
    Id TEXT PRIMARY KEY,
    StoreId TEXT,
    PurchaseId TEXT,
    PurchaseNo TEXT,
    SortNo INTEGER,
    ItemId TEXT,
    ItemCode TEXT,
    ItemName TEXT,
    UnitName TEXT,
    PurchasePrice REAL,
    PurchaseQty REAL,
    PurchaseAmt REAL,
    RetailPrice REAL,
    IsUpload INTEGER DEFAULT 0,
    IsDelete INTEGER DEFAULT 0,
    CreatedBy TEXT,
    CreatedTime TEXT,
    LastUpdateBy TEXT,
    LastUpdateTime TEXT
);

CREATE TABLE IF NOT EXISTS POS_STKOutInH (
    Id TEXT PRIMARY KEY,
    StoreId TEXT,
    OutInNo TEXT,
    DocType TEXT,
    OutInDate TEXT,
    StaffId TEXT,
    TTLQty REAL,
    TTLAmt REAL,
    Remark TEXT,
    IsUpload INTEGER DEFAULT 0,
    IsDelete INTEGER DEFAULT 0,
    CreatedBy TEXT,
    CreatedTime TEXT,
    LastUpdateBy TEXT,
    LastUpdateTime TEXT
);

CREATE TABLE IF NOT EXISTS POS_STKOutInDetail (
    Id TEXT PRIMARY KEY,
    StoreId TEXT,
    OutInId TEXT,
    OutInNo TEXT,
    SortNo INTEGER,
    ItemId TEXT,
    ItemCode TEXT,
    ItemName TEXT,
    UnitName TEXT,
    Price REAL,
    Qty REAL,
    Amt REAL,
    IsUpload INTEGER DEFAULT 0,
    IsDelete INTEGER DEFAULT 0,
    CreatedBy TEXT,
    CreatedTime TEXT,
    LastUpdateBy TEXT,
    LastUpdateTime TEXT
);

CREATE TABLE IF NOT EXISTS POS_STKTake (
    Id TEXT PRIMARY KEY,
    StoreId TEXT,
    TakeNo TEXT,
    TakeDate TEXT,
    StaffId TEXT,
    TTLQty REAL,
    TTLDiffQty REAL,
    Remark TEXT,
    IsUpload INTEGER DEFAULT 0,
    IsDelete INTEGER DEFAULT 0,
    CreatedBy TEXT,
    CreatedTime TEXT,
    LastUpdateBy TEXT,
    LastUpdateTime TEXT
);

CREATE TABLE IF NOT EXISTS POS_STKDetail (
    Id TEXT PRIMARY KEY,
    StoreId TEXT,
    TakeId TEXT,
    TakeNo TEXT,
    SortNo INTEGER,
    ItemId TEXT,
    ItemCode TEXT,
    ItemName TEXT,
    UnitName TEXT,
    StockQty REAL,
    TakeQty REAL,
    DiffQty REAL,
    PurchasePrice REAL,
    IsUpload INTEGER DEFAULT 0,
    IsDelete INTEGER DEFAULT 0,
    CreatedBy TEXT,
    CreatedTime TEXT,
    LastUpdateBy TEXT,
    LastUpdateTime TEXT
);
-- [end docs]

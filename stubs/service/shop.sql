-- Seed data of the stand-in for Supreme_Service.asmx (ShopService). H2, one statement per ';' line end.
CREATE TABLE product(ProductId INT PRIMARY KEY, Product VARCHAR);
INSERT INTO product VALUES (1,'Mobile'),(2,'Tablet'),(3,'Accessories');
CREATE TABLE brand(BrandId INT PRIMARY KEY, ProductId INT, Brand VARCHAR, ItemImageURL VARCHAR);
INSERT INTO brand(BrandId,ProductId,Brand) VALUES (1,1,'Samsung'),(2,1,'Motorola'),(3,1,'Micromax'),(4,1,'Nokia'),
 (5,2,'Lenovo'),(6,2,'Asus');
UPDATE brand SET ItemImageURL='http://127.0.0.1/img/brand'||BrandId||'.png';
CREATE TABLE acctype(AcctypeId INT PRIMARY KEY, Accessoriestype VARCHAR);
INSERT INTO acctype VALUES (1,'Headphones'),(2,'Chargers');
-- Stockavailability 'false' means in stock. Specialprice 0.0 means no special price.
CREATE TABLE item(Id INT PRIMARY KEY, ProductId INT, BrandId INT, AcctypeId INT, Name VARCHAR, MRPPrice REAL,
 Specialprice REAL, Percentage INT, ShortDescription VARCHAR, Warrenty VARCHAR, Stockavailability VARCHAR);
INSERT INTO item VALUES
 (1,1,1,0,'Galaxy S5',32999,28999,12,'5.1 inch screen, 16 MP camera, water resistant','1 Year Manufacturer Warranty ','false'),
 (2,1,1,0,'Galaxy Grand 2',19999,0,0,'5.25 inch screen, dual SIM, 8 MP camera','1 Year Manufacturer Warranty','false'),
 (3,1,2,0,'Moto G',12999,11999,8,'4.5 inch HD screen, quad core, 5 MP camera','1 Year Manufacturer Warranty','false'),
 (4,1,2,0,'Moto X',23999,19999,17,'4.7 inch AMOLED screen, 10 MP camera','1 Year Manufacturer Warranty','true'),
 (5,1,3,0,'Canvas 4',9999,8499,15,'5 inch screen, 13 MP camera','1 Year Manufacturer Warranty','false'),
 (6,1,1,0,'Galaxy Core',8999,7999,11,'4.3 inch screen, dual SIM','1 Year Manufacturer Warranty','false'),
 (7,1,2,0,'Moto E',6999,6499,7,'4.3 inch screen, 1.2 GHz dual core','1 Year Manufacturer Warranty','false'),
 (8,1,3,0,'Bolt A35',3999,3499,12,'4 inch screen, dual SIM','6 Months Warranty','false'),
 (9,2,5,0,'Lenovo Tab A7',11999,9999,17,'7 inch screen, 3G calling','1 Year Manufacturer Warranty','false'),
 (10,2,5,0,'Yoga Tab 10',21999,0,0,'10 inch screen, 18 hour battery','1 Year Manufacturer Warranty','false'),
 (11,2,6,0,'Fonepad 7',15999,13999,12,'7 inch screen, dual SIM calling','1 Year Manufacturer Warranty','false'),
 (12,3,1,1,'Samsung Headset',1499,999,33,'In-ear stereo headset with mic','6 Months Warranty','false'),
 (13,3,2,1,'Moto Pulse Headphones',2499,1999,20,'Wireless on-ear headphones','1 Year Warranty','false'),
 (14,3,1,2,'Samsung Travel Charger',899,0,0,'2 A fast wall charger','6 Months Warranty','false'),
 (15,3,3,2,'Micromax Power Bank',1799,1299,28,'10400 mAh power bank','6 Months Warranty','false');
CREATE TABLE image(ItemId INT, Sno INT, Url VARCHAR);
INSERT INTO image SELECT Id, 1, 'http://127.0.0.1/img/item'||Id||'.png' FROM item;
INSERT INTO image VALUES (1,2,'http://127.0.0.1/img/item1b.png'),(1,3,'http://127.0.0.1/img/item1c.png'),(9,2,'http://127.0.0.1/img/item9b.png');
CREATE TABLE colour(ColorId INT PRIMARY KEY, ItemId INT, ColorName VARCHAR);
INSERT INTO colour VALUES (1,1,'Black'),(2,1,'White'),(3,1,'Gold'),(4,2,'Blue'),(5,2,'Black'),(6,3,'Black'),(7,3,'Red'),
 (8,9,'Silver'),(9,12,'White');
CREATE TABLE specgroup(Specid INT PRIMARY KEY, Specification VARCHAR);
INSERT INTO specgroup VALUES (1,'General'),(2,'Display'),(3,'Camera'),(4,'Battery');
CREATE TABLE spec(ItemId INT, Specid INT, Sno INT, ModelTag VARCHAR, Description VARCHAR);
INSERT INTO spec VALUES (1,1,1,'Model','SM-G900H'),(1,1,2,'SIM','Single SIM'),(1,2,3,'Size','5.1 inch'),
 (1,3,4,'Rear','16 MP'),(1,3,5,'Front','2 MP'),(1,4,6,'Capacity','2800 mAh'),
 (3,1,1,'Model','XT1033'),(3,2,2,'Size','4.5 inch'),(3,4,3,'Capacity','2070 mAh'),
 (9,1,1,'Model','A3300'),(9,2,2,'Size','7 inch');
-- Free items given with an item (Get As Free). Id is the item's offer, shared by its free items: the cart
-- links the item to it, so removing the item removes them. Kept apart from the combo ids, which share that column.
CREATE TABLE prodoffer(Id INT, ItemId INT, FreeItemId INT, ColorId INT);
INSERT INTO prodoffer VALUES (11,1,12,9),(11,1,14,0),(12,9,14,0);
-- Combo offers: the items of group ComOfferId sold with ItemId at ReductionPrice.
CREATE TABLE combo(ComOfferId INT, ItemId INT, ComboItemId INT, ReductionPrice REAL, ColorId INT);
INSERT INTO combo VALUES (1,1,12,799,0),(1,1,15,999,0),(2,1,13,1499,0),(3,3,13,1799,0);
CREATE TABLE banner(Id INT PRIMARY KEY, ItemId INT, Description1 VARCHAR, ItemImageURL VARCHAR);
INSERT INTO banner VALUES (1,1,'Galaxy S5 now in stock','http://127.0.0.1/img/banner1.png'),
 (2,9,'Tablets from Rs. 9999','http://127.0.0.1/img/banner2.png'),(3,12,'Headsets at 33% off','http://127.0.0.1/img/banner3.png');
-- Home sections and the offers list.
CREATE TABLE section(Name VARCHAR, Sno INT, ItemId INT);
INSERT INTO section VALUES ('DealofDay',1,1),('DealofDay',2,3),('DealofDay',3,5),('DealofDay',4,9),
 ('Topsale',1,2),('Topsale',2,6),('Topsale',3,12),('Feature',1,4),('Feature',2,10),('Feature',3,13),
 ('NewArrivals',1,7),('NewArrivals',2,11),('NewArrivals',3,15),('Offer',1,8),('Offer',2,14),('Offer',3,1);
CREATE TABLE notification(Id INT PRIMARY KEY, Event VARCHAR, EventDescription VARCHAR);
INSERT INTO notification VALUES (1,'Summer Sale','Up to 30% off on mobiles till 30 June'),
 (2,'Free Delivery','No shipping charge on orders above Rs. 5000');
-- Shipping: BasicShippingAmount is added when 0 < subtotal <= BasicShippingCharge.
CREATE TABLE shipping(BasicShippingCharge REAL, BasicShippingAmount REAL);
INSERT INTO shipping VALUES (5000,100);
CREATE TABLE account(Id INT PRIMARY KEY, FirstName VARCHAR, EmailId VARCHAR, Password VARCHAR, MobileNumber VARCHAR,
 Address VARCHAR, City VARCHAR, State VARCHAR, Country VARCHAR, Pincode VARCHAR, Area VARCHAR, LandMark VARCHAR);
INSERT INTO account VALUES (1,'Asha','user@example.com','secret123','9876543210','12 Park Street','Chennai',
 'Tamil Nadu','India','600020','Adyar','Near Bus Stand');
CREATE TABLE orders(OrderId INT PRIMARY KEY, LoginId INT, OrderDate VARCHAR, GrandTotal VARCHAR, SubTotal VARCHAR,
 ShippingCharge VARCHAR, Saving VARCHAR, Name VARCHAR, MobileNo VARCHAR, Address VARCHAR, City VARCHAR,
 State VARCHAR, Country VARCHAR, Pincode VARCHAR, Area VARCHAR, LandMark VARCHAR);
INSERT INTO orders VALUES (1,1,'2015-03-14 11:30','11999.0','11999.0','0.0','1000.0','Asha','9876543210',
 '12 Park Street','Chennai','Tamil Nadu','India','600020','Adyar','Near Bus Stand');
CREATE TABLE orderline(OrderId INT, Sno INT, ItemId VARCHAR, Qty VARCHAR, Price VARCHAR, Total VARCHAR, Mrp VARCHAR,
 Colorid VARCHAR, Saving VARCHAR);
INSERT INTO orderline VALUES (1,1,'3','1','11999.0','11999.0','12999.0','6','1000.0');

insert into ITEM (ID, NAME) values (1, 'Gadget')
insert into ITEM (ID, NAME) values (2, 'Widget')

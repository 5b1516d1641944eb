-- Sample recipes, made up for this app. Build the asset parts from the project's root:
--   sqlite3 /tmp/recipes.db < data/recipes.sql
--   split -b 8192 -d -a 2 /tmp/recipes.db src/main/assets/recipes.sqlite/part
-- A missing text is stored as '<null>', as the app reads it.

CREATE TABLE recipes (nid INTEGER PRIMARY KEY, created INTEGER, title TEXT, bodyHtml TEXT, filePath TEXT,
    persons INTEGER, time INTEGER, additionalInfoHtml TEXT, author TEXT, urlPath TEXT, tags TEXT);
CREATE TABLE subrecipes (item_id INTEGER PRIMARY KEY, recipe_id INTEGER, name TEXT);
CREATE TABLE ingredients (subrecipe_id INTEGER, name TEXT, quantity TEXT, unit TEXT);
CREATE TABLE ingredients_info (nid INTEGER PRIMARY KEY, title TEXT, body TEXT, filePath TEXT);

INSERT INTO recipes VALUES (101, 1306879200, 'Kylling i karry',
'<ol>
<li>Skær kyllingebrystet i tern og hak løget.</li>
<li>Steg kyllingen og løget i en gryde, og drys karry over.</li>
<li>Kom <strong>fløde</strong>&nbsp;ved og lad retten simre i 20 minutter.</li>
</ol>',
'sites/default/files/kylling-i-karry.jpg', 4, 45, 'En mild karryret, som hele familien kan lide.', 'Kvickly',
'opskrifter/kylling-i-karry', 'hurtig, gæst');
INSERT INTO recipes VALUES (102, 1307484000, 'Laksefrikadeller med skyrdressing',
'<ol>
<li>Hak laksen fint og rør den med æg og havregryn.</li>
<li>Form frikadellerne og steg dem gyldne på panden.</li>
<li>Rør skyr med hakket dild til dressingen.</li>
</ol>',
'sites/default/files/laksefrikadeller.jpg', 4, 30, 'Fisk to gange om ugen er godt for kroppen.', 'FDB',
'opskrifter/laksefrikadeller', 'spis med madpyramiden');
INSERT INTO recipes VALUES (103, 1308088800, 'Grøn salat med æbler',
'<ol>
<li>Skyl salaten og riv den i stykker.</li>
<li>Skær æblerne i både og vend dem med salaten og citronsaft.</li>
</ol>',
'sites/default/files/gron-salat.jpg', 0, 0, '<null>', 'Samvirke',
'opskrifter/gron-salat', 'spis med madpyramiden, hurtig');
INSERT INTO recipes VALUES (104, 1308693600, 'Gammeldags æblekage',
'<ol>
<li>Kog æblerne til grød med sukker.</li>
<li>Rist rasp og sukker i smørret.</li>
<li>Læg grød og rasp i lag i en skål.</li>
</ol>',
'sites/default/files/aeblekage.jpg', 6, 40, 'En klassisk dessert til gæster.', 'Irma',
'opskrifter/aeblekage', 'gæst');
INSERT INTO recipes VALUES (105, 1309298400, 'Hakkebøf med bløde løg',
'<ol>
<li>Form oksekødet til fire bøffer.</li>
<li>Steg løgene bløde og bøfferne brune.</li>
</ol>',
'', 4, 25, 'Server med kartofler og sauce.', 'SuperBrugsen',
'opskrifter/hakkebof', 'hurtig');
INSERT INTO recipes VALUES (106, 1309903200, 'Svinemørbrad i flødesauce',
'<ol>
<li>Brun mørbraden på alle sider.</li>
<li>Steg løget blødt, tilsæt fløde og hvidløg.</li>
<li>Lad mørbraden simre i saucen til den er færdig.</li>
</ol>',
'sites/default/files/morbrad.jpg', 6, 60, 'Festmad, der er nem at lave.', 'Sæson for god smag',
'opskrifter/morbrad-i-flodesauce', 'gæst');

INSERT INTO subrecipes VALUES (1001, 101, 'Defaults');
INSERT INTO subrecipes VALUES (1002, 102, 'Frikadeller');
INSERT INTO subrecipes VALUES (1003, 102, 'Dressing');
INSERT INTO subrecipes VALUES (1004, 103, '<null>');
INSERT INTO subrecipes VALUES (1005, 104, 'Defaults');
INSERT INTO subrecipes VALUES (1006, 105, '<null>');
INSERT INTO subrecipes VALUES (1007, 106, 'Defaults');
INSERT INTO subrecipes VALUES (1008, 106, 'Sauce');

INSERT INTO ingredients VALUES (1001, 'kyllingebryst', '500', '1');
INSERT INTO ingredients VALUES (1001, 'løg', '1', '9');
INSERT INTO ingredients VALUES (1001, 'karry', '2', '5');
INSERT INTO ingredients VALUES (1001, 'fløde', '2', '3');
INSERT INTO ingredients VALUES (1001, 'salt', '', '');
INSERT INTO ingredients VALUES (1002, 'laks', '400', '1');
INSERT INTO ingredients VALUES (1002, 'æg', '1', '9');
INSERT INTO ingredients VALUES (1002, 'havregryn', '1', '3');
INSERT INTO ingredients VALUES (1003, 'skyr', '2', '3');
INSERT INTO ingredients VALUES (1003, 'dild', '1', '1150');
INSERT INTO ingredients VALUES (1004, 'salathoved', '1', '9');
INSERT INTO ingredients VALUES (1004, 'æbler', '2', '9');
INSERT INTO ingredients VALUES (1004, 'citronsaft', '', '');
INSERT INTO ingredients VALUES (1005, 'æbler', '1', '42');
INSERT INTO ingredients VALUES (1005, 'sukker', '1', '3');
INSERT INTO ingredients VALUES (1005, 'smør', '100', '1');
INSERT INTO ingredients VALUES (1006, 'hakket oksekød', '500', '1');
INSERT INTO ingredients VALUES (1006, 'løg', '3', '9');
INSERT INTO ingredients VALUES (1007, 'svinemørbrad', '600', '1');
INSERT INTO ingredients VALUES (1008, 'løg', '1', '9');
INSERT INTO ingredients VALUES (1008, 'fløde', '2.5', '3');
INSERT INTO ingredients VALUES (1008, 'hvidløg', '2', '1151');

INSERT INTO ingredients_info VALUES (201, 'Fløde',
'<p>Piskefløde har et fedtindhold på 38 procent.</p><p>Den kan koges&nbsp;uden at skille.</p>',
'sites/default/files/flode.jpg');
INSERT INTO ingredients_info VALUES (202, 'Løg',
'<p>Løg er en af køkkenets <strong>vigtigste</strong> grøntsager.</p>', 'sites/default/files/log.jpg');
INSERT INTO ingredients_info VALUES (203, 'Karry',
'<p>Karry er en blanding af krydderier som gurkemeje, koriander og spidskommen.</p>', '');
INSERT INTO ingredients_info VALUES (204, 'Kyllingebryst',
'<p>Kyllingebryst er magert kød, der steges hurtigt.</p>', 'sites/default/files/kylling.jpg');
INSERT INTO ingredients_info VALUES (205, 'Laks',
'<p>Laks er en fed fisk med mange gode fedtsyrer.</p>', 'sites/default/files/laks.jpg');

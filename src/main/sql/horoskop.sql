-- The horoscope database that SplashActivity copies from the assets: signs' features (descript),
-- the compatibility of every ordered pair of signs (compared) and life numbers (numb).
CREATE TABLE descript (sign TEXT, date1 TEXT, desc1 TEXT);
INSERT INTO descript VALUES
 ('Ovan', '21. mart – 20. april', 'Vatreni znak kojim vlada Mars. Ovan je hrabar, odlučan i nestrpljiv; voli da bude prvi i lako započinje nove stvari, ali ih teže privodi kraju.'),
 ('Bik', '21. april – 20. maj', 'Zemljani znak kojim vlada Venera. Bik je strpljiv, istrajan i praktičan; ceni sigurnost, lepotu i udobnost, a promene prihvata sporo.'),
 ('Blizanci', '21. maj – 20. jun', 'Vazdušni znak kojim vlada Merkur. Blizanci su radoznali, duhoviti i pričljivi; brzo uče i lako se prilagođavaju, ali im pažnja često luta.'),
 ('Rak', '21. jun – 22. jul', 'Vodeni znak kojim vlada Mesec. Rak je osećajan, brižan i vezan za dom i porodicu; pamti sve i teško prašta uvrede.'),
 ('Lav', '23. jul – 22. avgust', 'Vatreni znak kojim vlada Sunce. Lav je ponosan, velikodušan i topao; voli pažnju i pozornicu i verno štiti svoje bližnje.'),
 ('Devica', '23. avgust – 22. septembar', 'Zemljani znak kojim vlada Merkur. Devica je pedantna, vredna i analitična; primećuje svaki detalj i rado pomaže, ali je stroga prema sebi.'),
 ('Vaga', '23. septembar – 22. oktobar', 'Vazdušni znak kojim vlada Venera. Vaga je šarmantna, diplomatična i pravedna; traži sklad i lepotu, a odluke donosi sporo.'),
 ('Škorpija', '23. oktobar – 21. novembar', 'Vodeni znak kojim vladaju Mars i Pluton. Škorpija je strastvena, pronicljiva i tajanstvena; voli duboko i ne zaboravlja izdaju.'),
 ('Strelac', '22. novembar – 21. decembar', 'Vatreni znak kojim vlada Jupiter. Strelac je optimista, voli slobodu, putovanja i znanje; iskren je do granice netaktičnosti.'),
 ('Jarac', '22. decembar – 20. januar', 'Zemljani znak kojim vlada Saturn. Jarac je ambiciozan, odgovoran i strpljiv; polako ali sigurno se penje ka svom cilju.'),
 ('Vodolija', '21. januar – 19. februar', 'Vazdušni znak kojim vladaju Saturn i Uran. Vodolija je originalna, nezavisna i humana; voli prijatelje i nove ideje više od pravila.'),
 ('Ribe', '20. februar – 20. mart', 'Vodeni znak kojim vladaju Jupiter i Neptun. Ribe su maštovite, saosećajne i osetljive; lako upijaju tuđa osećanja i sanjaju otvorenih očiju.');

CREATE TEMP TABLE sign_element (nr INTEGER, sign TEXT, element TEXT);
INSERT INTO sign_element VALUES
 (1, 'Ovan', 'vatra'), (2, 'Bik', 'zemlja'), (3, 'Blizanci', 'vazduh'), (4, 'Rak', 'voda'),
 (5, 'Lav', 'vatra'), (6, 'Devica', 'zemlja'), (7, 'Vaga', 'vazduh'), (8, 'Škorpija', 'voda'),
 (9, 'Strelac', 'vatra'), (10, 'Jarac', 'zemlja'), (11, 'Vodolija', 'vazduh'), (12, 'Ribe', 'voda');

CREATE TEMP TABLE element_pair (e1 TEXT, e2 TEXT, text TEXT);
INSERT INTO element_pair VALUES
 ('vatra', 'vatra', 'dva vatrena znaka dele strast i polet; veza je burna i uzbudljiva, ali se lako sudare dva jaka ega.'),
 ('zemlja', 'zemlja', 'dva zemljana znaka grade stabilnu i vernu vezu; razumeju se bez reči, a paziti treba samo na rutinu.'),
 ('vazduh', 'vazduh', 'dva vazdušna znaka nikad ne ostaju bez teme; veza je lagana i prijateljska, ali joj ponekad fali dubine.'),
 ('voda', 'voda', 'dva vodena znaka se razumeju srcem; veza je nežna i duboka, ali zna da se utopi u emocijama.'),
 ('vatra', 'vazduh', 'vazduh raspiruje vatru: puno zajedničkih ideja, smeha i avantura, odlično slaganje.'),
 ('zemlja', 'voda', 'voda hrani zemlju: brižna i sigurna veza u kojoj oboje dobijaju ono što im treba.'),
 ('vatra', 'zemlja', 'vatra žuri, a zemlja čeka; uz strpljenje se dopunjuju, bez njega dolazi do sukoba oko tempa.'),
 ('vatra', 'voda', 'vatra i voda se privlače i odbijaju; strast je velika, ali osećanja lako budu povređena.'),
 ('zemlja', 'vazduh', 'zemlja traži sigurnost, a vazduh slobodu; veza uspeva samo ako oboje poštuju razlike.'),
 ('vazduh', 'voda', 'razum i osećanje govore različitim jezikom; potrebno je mnogo razumevanja da bi se čuli.');

CREATE TABLE compared (sign1 TEXT, sign2 TEXT, desc1 TEXT);
INSERT INTO compared
 SELECT a.sign, b.sign, a.sign || ' (' || a.element || ') i ' || b.sign || ' (' || b.element || '): ' || p.text
 FROM sign_element a CROSS JOIN sign_element b
 JOIN element_pair p ON (p.e1 = a.element AND p.e2 = b.element) OR (p.e1 = b.element AND p.e2 = a.element)
 ORDER BY a.nr, b.nr;

CREATE TABLE numb (num1 TEXT, desc1 TEXT);
INSERT INTO numb VALUES
 ('1', 'Broj vođe. Samostalni ste, hrabri i puni inicijative; najbolje uspevate kada sami krčite put.'),
 ('2', 'Broj saradnje. Nežni ste, strpljivi i diplomatični; snagu nalazite u partnerstvu i slozi.'),
 ('3', 'Broj izražavanja. Kreativni ste, vedri i duhoviti; reči, umetnost i društvo vas ispunjavaju.'),
 ('4', 'Broj graditelja. Vredni ste, pouzdani i praktični; red i rad vode vas ka sigurnom uspehu.'),
 ('5', 'Broj slobode. Radoznali ste i nemirni; putovanja, promene i nova iskustva pokreću vaš život.'),
 ('6', 'Broj odgovornosti. Brižni ste i odani porodici; harmonija doma vam je najvažnija.'),
 ('7', 'Broj mudrosti. Analitični ste i okrenuti sebi; istina, znanje i duhovnost su vaš put.'),
 ('8', 'Broj moći. Ambiciozni ste i sposobni za posao; novac i uticaj dolaze kroz upornost.'),
 ('9', 'Broj humanosti. Velikodušni ste i saosećajni; ispunjava vas pomoć drugima i široki pogledi.');

-- The tarot database that SplashActivity copies from the assets: the 22 major arcana, with the
-- meaning of a card in a three-card spread by its relation to the other two cards (pair columns
-- such as UON: U unfavourable, F favourable, S same, N neutral) and as an influence (S, F, U, N).
CREATE TEMP TABLE card (card_no INTEGER, card_name TEXT, element TEXT, astro TEXT, yes_no_maybe TEXT, general TEXT, theme TEXT);
INSERT INTO card VALUES
 (0, 'Luda', 'Vazduh', 'Uran', 'y', 'Novi početak, spontanost i skok u nepoznato bez straha.', 'novi početak'),
 (1, 'Mag', 'Vazduh', 'Merkur', 'y', 'Volja, veština i moć da misao pretvorite u delo.', 'vaša volja'),
 (2, 'Visoka sveštenica', 'Voda', 'Mesec', 'm', 'Intuicija, tajna i znanje koje još nije izrečeno.', 'intuicija'),
 (3, 'Carica', 'Zemlja', 'Venera', 'y', 'Plodnost, obilje, briga i lepota.', 'obilje'),
 (4, 'Car', 'Vatra', 'Ovan', 'y', 'Red, autoritet, stabilnost i odgovornost.', 'vaš autoritet'),
 (5, 'Prvosveštenik', 'Zemlja', 'Bik', 'y', 'Tradicija, savet učitelja i proverene vrednosti.', 'dobar savet'),
 (6, 'Ljubavnici', 'Vazduh', 'Blizanci', 'y', 'Ljubav, sklad i izbor koji dolazi iz srca.', 'ljubav'),
 (7, 'Kočija', 'Voda', 'Rak', 'y', 'Pobeda, kretanje napred i vladanje sobom.', 'vaša pobeda'),
 (8, 'Pravda', 'Vatra', 'Vaga', 'm', 'Pravda, istina, ravnoteža i posledice odluka.', 'pravda'),
 (9, 'Pustinjak', 'Zemlja', 'Devica', 'm', 'Povlačenje, razmišljanje i unutrašnja mudrost.', 'mudrost'),
 (10, 'Točak sreće', 'Vazduh', 'Jupiter', 'y', 'Promena sudbine, sreća i novi ciklus.', 'promena sudbine'),
 (11, 'Snaga', 'Vazduh', 'Lav', 'y', 'Hrabrost, strpljenje i blaga unutrašnja snaga.', 'unutrašnja snaga'),
 (12, 'Obešeni', 'Voda', 'Neptun', 'n', 'Predaja, čekanje i pogled na stvari iz novog ugla.', 'čekanje'),
 (13, 'Smrt', 'Voda', 'Škorpija', 'n', 'Kraj jedne faze i preobražaj koji otvara novu.', 'preobražaj'),
 (14, 'Umerenost', 'Vatra', 'Strelac', 'y', 'Umerenost, strpljenje i spajanje suprotnosti.', 'sklad'),
 (15, 'Đavo', 'Zemlja', 'Jarac', 'n', 'Iskušenje, vezanost i strahovi koji sputavaju.', 'iskušenje'),
 (16, 'Kula', 'Vatra', 'Mars', 'n', 'Iznenadni preokret koji ruši ono što nije čvrsto.', 'iznenadni preokret'),
 (17, 'Zvezda', 'Vazduh', 'Vodolija', 'y', 'Nada, vera i isceljenje posle teških dana.', 'nada'),
 (18, 'Mesec', 'Voda', 'Ribe', 'n', 'Iluzija, strah i nejasne okolnosti.', 'neizvesnost'),
 (19, 'Sunce', 'Vatra', 'Sunce', 'y', 'Radost, uspeh, zdravlje i jasnoća.', 'radost'),
 (20, 'Sud', 'Vatra', 'Pluton', 'm', 'Buđenje, poziv i odluka koja menja život.', 'buđenje'),
 (21, 'Svet', 'Zemlja', 'Saturn', 'y', 'Ispunjenje, završetak i celovitost.', 'ispunjenje');

CREATE TABLE cards AS SELECT card_no, card_name, element, astro, yes_no_maybe, general,
 'Obe karte pojačavaju ovu: ' || theme || ' sada dolazi do punog izražaja.' AS SOS,
 'Jedna karta je ista, druga pomaže: ' || theme || ' se razvija lako i prirodno.' AS SOF,
 'Jedna karta je ista, druga koči: ' || theme || ' traži da odbacite ono što vas sputava.' AS SOU,
 'Jedna karta je ista, druga je mirna: ' || theme || ' zavisi samo od vas.' AS SON,
 'Obe karte pomažu: ' || theme || ' donosi dobre vesti.' AS FOF,
 'Jedna karta pomaže, druga koči: ' || theme || ' zahteva strpljenje.' AS UOF,
 'Jedna karta tiho pomaže: ' || theme || ' napreduje korak po korak.' AS NOF,
 'Obe karte koče: ' || theme || ' nailazi na otpor, ne žurite.' AS UOU,
 'Jedna karta koči: ' || theme || ' traži više truda nego obično.' AS UON,
 'Nijedna karta ne pritiska: ' || theme || ' je u vašim rukama.' AS NON,
 'Pojačava glavnu kartu: ' || theme || ' daje joj punu snagu.' AS S,
 'Pomaže glavnoj karti: ' || theme || ' vam otvara put.' AS F,
 'Otežava glavnu kartu: ' || theme || ' unosi nemir.' AS U,
 'Blag uticaj: ' || theme || ' ostaje u pozadini.' AS N
FROM card ORDER BY card_no;

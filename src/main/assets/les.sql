CREATE TABLE lessons (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, content TEXT, category TEXT, audio TEXT, released TEXT, favorite INTEGER DEFAULT 0, opened INTEGER DEFAULT 0);
INSERT INTO lessons (title, content, category, audio, released) VALUES
('Small Towns Welcome Remote Workers', 'More Americans are working from home. Some small towns now offer money to people who move there and work remotely. Officials hope the newcomers will spend money at local stores and help schools stay open.', 'As It Is', NULL, '2021-01-12'),
('Learning a Language at Any Age', 'Many adults believe it is too late to learn a new language. Teachers say adults often learn grammar faster than children. The key is to practice a little every day and to speak without fear of mistakes.', 'As It Is', NULL, '2021-02-09'),
('Scientists Study Quiet Cities', 'When traffic stopped last spring, birds in some cities began to sing more softly. Researchers say the birds no longer had to compete with noise. The study shows how quickly animals can change their behavior.', 'Science & Technology', NULL, '2021-01-26'),
('How Batteries Store Energy', 'A battery stores energy in chemical form. When you turn on a device, a reaction inside the battery moves electrons through a wire. Engineers are working on batteries that charge faster and last longer.', 'Science & Technology', NULL, '2021-03-16'),
('Why Sleep Matters', 'Doctors say most adults need seven to nine hours of sleep each night. Too little sleep can affect your mood, your memory and your health. Going to bed at the same time every night can help.', 'Health & Lifestyle', NULL, '2021-02-23'),
('Walking for Better Health', 'You do not need a gym to stay healthy. A thirty-minute walk most days of the week can make your heart stronger. Walking with a friend can also make the habit easier to keep.', 'Health & Lifestyle', NULL, '2021-03-31');
CREATE TABLE MostCategories (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT);
INSERT INTO MostCategories (name) VALUES ('Greetings'), ('Shopping');
CREATE TABLE MostPhrases (id INTEGER PRIMARY KEY AUTOINCREMENT, catID INTEGER, phrase TEXT, meaning TEXT, favorite INTEGER DEFAULT 0);
INSERT INTO MostPhrases (catID, phrase, meaning) VALUES
(1, 'How are you doing?', 'A friendly way to ask how someone is.'),
(1, 'Nice to meet you.', 'Said when you meet someone for the first time.'),
(2, 'How much is this?', 'Used to ask the price of something.'),
(2, 'Can I pay by card?', 'Used to ask if you can pay with a credit or debit card.');
CREATE TABLE MostWords (id INTEGER PRIMARY KEY AUTOINCREMENT, catID INTEGER, word TEXT, meaning TEXT, favorite INTEGER DEFAULT 0);
INSERT INTO MostWords (catID, word, meaning) VALUES
(1, 'hello', 'A word used to greet someone.'),
(1, 'goodbye', 'A word said when leaving.'),
(2, 'receipt', 'A paper showing what you paid.'),
(2, 'discount', 'A lower price than usual.');
CREATE TABLE TopicIdioms (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT);
INSERT INTO TopicIdioms (name) VALUES ('Money'), ('Work');
CREATE TABLE Idioms (id INTEGER PRIMARY KEY AUTOINCREMENT, TopicId INTEGER, phrase TEXT, meaning TEXT, example TEXT, favorite INTEGER DEFAULT 0);
INSERT INTO Idioms (TopicId, phrase, meaning, example) VALUES
(1, 'cost an arm and a leg', 'to be very expensive', 'That new phone cost an arm and a leg.'),
(1, 'save for a rainy day', 'to keep money for a time of need', 'She saves a little each month for a rainy day.'),
(2, 'call it a day', 'to stop working', 'We finished the report, so let''s call it a day.'),
(2, 'learn the ropes', 'to learn how to do a job', 'It took him a week to learn the ropes.'),
(NULL, 'a piece of cake', 'something very easy', 'The test was a piece of cake.');
CREATE TABLE Topics (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, favorite INTEGER DEFAULT 0);
INSERT INTO Topics (name) VALUES ('At the Airport'), ('At a Restaurant');
CREATE TABLE TopicPhrases (id INTEGER PRIMARY KEY AUTOINCREMENT, TopicId INTEGER, phrase TEXT, meaning TEXT);
INSERT INTO TopicPhrases (TopicId, phrase, meaning) VALUES
(1, 'Where is the check-in counter?', 'Asking where to check in for a flight.'),
(1, 'Is this flight on time?', 'Asking if a flight will leave as planned.'),
(2, 'Could I see the menu, please?', 'Asking for the list of food.'),
(2, 'Can we have the check, please?', 'Asking for the bill.');
CREATE TABLE IVerbsFull (id INTEGER PRIMARY KEY AUTOINCREMENT, baseform TEXT, pastsimple TEXT, pastpart TEXT, favorite INTEGER DEFAULT 0);
INSERT INTO IVerbsFull (baseform, pastsimple, pastpart) VALUES ('go', 'went', 'gone'), ('take', 'took', 'taken'), ('write', 'wrote', 'written');
CREATE TABLE Proverbs (id INTEGER PRIMARY KEY AUTOINCREMENT, phrase TEXT, meaning TEXT, favorite INTEGER DEFAULT 0);
INSERT INTO Proverbs (phrase, meaning) VALUES
('Practice makes perfect.', 'Doing something often makes you good at it.'),
('Better late than never.', 'It is better to do something late than not at all.'),
('Actions speak louder than words.', 'What you do matters more than what you say.');
CREATE TABLE Slangs (id INTEGER PRIMARY KEY AUTOINCREMENT, word TEXT, meaning TEXT, favorite INTEGER DEFAULT 0);
INSERT INTO Slangs (word, meaning) VALUES ('awesome', 'very good'), ('hang out', 'to spend time together'), ('broke', 'having no money');
CREATE TABLE PhrasalVerb (id INTEGER PRIMARY KEY AUTOINCREMENT, phrase TEXT, meaning TEXT, example TEXT, favorite INTEGER DEFAULT 0);
INSERT INTO PhrasalVerb (phrase, meaning, example) VALUES
('give up', 'to stop trying', 'Don''t give up now.'), ('look after', 'to take care of', 'She looks after her brother.'), ('find out', 'to learn a fact', 'I found out the answer.');
CREATE TABLE Sat (id INTEGER PRIMARY KEY AUTOINCREMENT, word TEXT, meaning TEXT, favorite INTEGER DEFAULT 0);
INSERT INTO Sat (word, meaning) VALUES ('abundant', 'more than enough'), ('candid', 'honest and direct'), ('diligent', 'working hard and carefully');
CREATE TABLE gre (id INTEGER PRIMARY KEY AUTOINCREMENT, word TEXT, meaning TEXT, favorite INTEGER DEFAULT 0);
INSERT INTO gre (word, meaning) VALUES ('laconic', 'using few words'), ('mitigate', 'to make less severe'), ('prudent', 'careful and wise');
CREATE TABLE gmat (id INTEGER PRIMARY KEY AUTOINCREMENT, word TEXT, meaning TEXT, favorite INTEGER DEFAULT 0);
INSERT INTO gmat (word, meaning) VALUES ('allocate', 'to give out for a purpose'), ('feasible', 'possible to do'), ('leverage', 'to use something to get an advantage');
CREATE TABLE Tenses (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, content TEXT, favorite INTEGER DEFAULT 0);
INSERT INTO Tenses (title, content) VALUES
('Present Simple', 'Use the present simple for habits and facts. Example: She walks to work every day.'),
('Past Simple', 'Use the past simple for finished actions in the past. Example: We visited Boston last year.');
CREATE TABLE grammars (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, content TEXT, favorite INTEGER DEFAULT 0);
INSERT INTO grammars (title, content) VALUES
('A and An', 'Use a before a consonant sound and an before a vowel sound. Example: a book, an apple.'),
('Plural Nouns', 'Most nouns add -s to make the plural. Example: one cat, two cats.');
CREATE TABLE gramuse (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, content TEXT, favorite INTEGER DEFAULT 0);
INSERT INTO gramuse (title, content) VALUES
('Used to', 'Used to talks about past habits that are not true now. Example: I used to live in Texas.'),
('Going to', 'Going to talks about plans for the future. Example: We are going to travel next week.');
CREATE TABLE vocabs (id INTEGER PRIMARY KEY AUTOINCREMENT, word TEXT, definition TEXT, favorite INTEGER DEFAULT 0);
INSERT INTO vocabs (word, definition) VALUES
('borrow', 'to take something and give it back later'), ('cheerful', 'happy and full of good feelings'),
('decide', 'to make a choice'), ('empty', 'having nothing inside'), ('fragile', 'easy to break'),
('journey', 'a trip from one place to another'), ('neighbor', 'a person who lives near you'),
('quiet', 'making little or no noise'), ('repair', 'to fix something that is broken'), ('tired', 'needing rest or sleep');
CREATE TABLE pronun (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT);
INSERT INTO pronun (title) VALUES ('Vowel Sounds'), ('Consonant Sounds');
CREATE TABLE pronun_detail (id INTEGER PRIMARY KEY AUTOINCREMENT, catID INTEGER, title TEXT, content TEXT, audio TEXT);
INSERT INTO pronun_detail (catID, title, content, audio) VALUES
(1, 'ee /i:/', 'A long sound, as in see, meet and eat.', 'https://example.com/pron/ee.mp3'),
(1, 'i /ɪ/', 'A short sound, as in sit, big and fish.', ''),
(2, 'th /θ/', 'Put your tongue between your teeth, as in think and bath.', 'https://example.com/pron/th.mp3'),
(2, 'r /r/', 'Curl your tongue back without touching the roof of your mouth, as in red and car.', '');
CREATE TABLE ownword (id INTEGER PRIMARY KEY AUTOINCREMENT, word TEXT, meaning TEXT, favorite INTEGER DEFAULT 0);
INSERT INTO ownword (word, meaning) VALUES ('schedule', 'a plan of times for events'), ('improve', 'to make better');

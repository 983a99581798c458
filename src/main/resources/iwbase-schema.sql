-- Schema of the provenance registry database (iwbase) used by
-- org.solnerix.iw.app.shared.rdb (ProvenanceRDBManager, Load/Insert/DeleteProvenanceElement).
-- Load into an empty database, e.g.: mariadb -uroot -e 'CREATE DATABASE iwbase'
--                                    mariadb -uroot iwbase < iwbase-schema.sql
-- URIs are VARCHAR(512); dates are strings (xsd:dateTime text, e.g. 2024-01-05T12:34:56+01:00).
-- Concept tables are keyed by URI; an update is a delete followed by an insert.

-- rule: every rule kind; Type 1 declarative, 2 method, 3 abstraction, 4 translation
CREATE TABLE rule (
  URI                           VARCHAR(512) NOT NULL,
  hasName                       VARCHAR(255),
  hasOwner                      VARCHAR(512),
  hasCreationDateTime           VARCHAR(64),
  hasEnglishDescriptionTemplate TEXT,
  hasContent                    VARCHAR(512),
  hasFromLanguage               VARCHAR(512),
  hasToLanguage                 VARCHAR(512),
  Type                          INT,
  PRIMARY KEY (URI)
);

-- information: contents, examples and descriptions of the other elements
CREATE TABLE information (
  URI                     VARCHAR(512) NOT NULL,
  hasName                 VARCHAR(255),
  hasOwner                VARCHAR(512),
  hasCreationDateTime     VARCHAR(64),
  hasLanguage             VARCHAR(512),
  hasFormat               VARCHAR(512),
  hasURL                  VARCHAR(512),
  hasPrettyString         TEXT,
  hasRawString            TEXT,
  hasReferenceSourceUsage VARCHAR(512),
  PRIMARY KEY (URI)
);

CREATE TABLE format (
  URI                 VARCHAR(512) NOT NULL,
  hasName             VARCHAR(255),
  hasOwner            VARCHAR(512),
  hasCreationDateTime VARCHAR(64),
  PRIMARY KEY (URI)
);

CREATE TABLE language (
  URI                 VARCHAR(512) NOT NULL,
  hasName             VARCHAR(255),
  hasOwner            VARCHAR(512),
  hasCreationDateTime VARCHAR(64),
  PRIMARY KEY (URI)
);

CREATE TABLE source (
  URI                 VARCHAR(512) NOT NULL,
  hasName             VARCHAR(255),
  hasOwner            VARCHAR(512),
  hasCreationDateTime VARCHAR(64),
  PRIMARY KEY (URI)
);

-- agent: plain agents; persons, sensors, organizations etc. have their own tables
CREATE TABLE agent (
  URI                 VARCHAR(512) NOT NULL,
  hasName             VARCHAR(255),
  hasOwner            VARCHAR(512),
  hasCreationDateTime VARCHAR(64),
  PRIMARY KEY (URI)
);

CREATE TABLE organization (
  URI                 VARCHAR(512) NOT NULL,
  hasName             VARCHAR(255),
  hasOwner            VARCHAR(512),
  hasCreationDateTime VARCHAR(64),
  PRIMARY KEY (URI)
);

CREATE TABLE person (
  URI                 VARCHAR(512) NOT NULL,
  hasName             VARCHAR(255),
  hasOwner            VARCHAR(512),
  hasCreationDateTime VARCHAR(64),
  PRIMARY KEY (URI)
);

CREATE TABLE sensor (
  URI                 VARCHAR(512) NOT NULL,
  hasName             VARCHAR(255),
  hasOwner            VARCHAR(512),
  hasCreationDateTime VARCHAR(64),
  PRIMARY KEY (URI)
);

CREATE TABLE software (
  URI                 VARCHAR(512) NOT NULL,
  hasName             VARCHAR(255),
  hasOwner            VARCHAR(512),
  hasCreationDateTime VARCHAR(64),
  hasVersion          VARCHAR(255),
  PRIMARY KEY (URI)
);

CREATE TABLE webservice (
  URI                 VARCHAR(512) NOT NULL,
  hasName             VARCHAR(255),
  hasOwner            VARCHAR(512),
  hasCreationDateTime VARCHAR(64),
  hasVersion          VARCHAR(255),
  PRIMARY KEY (URI)
);

CREATE TABLE inference_engine (
  URI                 VARCHAR(512) NOT NULL,
  hasName             VARCHAR(255),
  hasOwner            VARCHAR(512),
  hasCreationDateTime VARCHAR(64),
  hasVersion          VARCHAR(255),
  PRIMARY KEY (URI)
);

CREATE TABLE document (
  URI                 VARCHAR(512) NOT NULL,
  hasName             VARCHAR(255),
  hasOwner            VARCHAR(512),
  hasCreationDateTime VARCHAR(64),
  hasVersion          VARCHAR(255),
  hasAbstract         TEXT,
  hasContent          VARCHAR(512),
  PRIMARY KEY (URI)
);

CREATE TABLE dataset (
  URI                 VARCHAR(512) NOT NULL,
  hasName             VARCHAR(255),
  hasOwner            VARCHAR(512),
  hasCreationDateTime VARCHAR(64),
  hasVersion          VARCHAR(255),
  hasAbstract         TEXT,
  hasContent          VARCHAR(512),
  PRIMARY KEY (URI)
);

CREATE TABLE ontology (
  URI                 VARCHAR(512) NOT NULL,
  hasName             VARCHAR(255),
  hasOwner            VARCHAR(512),
  hasCreationDateTime VARCHAR(64),
  hasVersion          VARCHAR(255),
  hasAbstract         TEXT,
  hasContent          VARCHAR(512),
  PRIMARY KEY (URI)
);

CREATE TABLE website (
  URI                 VARCHAR(512) NOT NULL,
  hasName             VARCHAR(255),
  hasOwner            VARCHAR(512),
  hasCreationDateTime VARCHAR(64),
  hasVersion          VARCHAR(255),
  hasAbstract         TEXT,
  hasContent          VARCHAR(512),
  PRIMARY KEY (URI)
);

CREATE TABLE publication (
  URI                    VARCHAR(512) NOT NULL,
  hasName                VARCHAR(255),
  hasOwner               VARCHAR(512),
  hasCreationDateTime    VARCHAR(64),
  hasVersion             VARCHAR(255),
  hasAbstract            TEXT,
  hasContent             VARCHAR(512),
  hasISBN                VARCHAR(255),
  hasPublicationDateTime VARCHAR(64),
  PRIMARY KEY (URI)
);

CREATE TABLE source_usage (
  URI                  VARCHAR(512) NOT NULL,
  hasName              VARCHAR(255),
  hasOwner             VARCHAR(512),
  hasCreationDateTime  VARCHAR(64),
  hasSource            VARCHAR(512),
  hasUsageDateTime     VARCHAR(64),
  hasUsageQueryContent VARCHAR(512),
  PRIMARY KEY (URI)
);

-- identified_thing: used only by DeleteProvenanceElement.deleteIdentifiedThing, which nothing calls
CREATE TABLE identified_thing (
  URI VARCHAR(512) NOT NULL,
  PRIMARY KEY (URI)
);

-- link tables (no key: the same pair can be written twice)
CREATE TABLE rule_example (
  Rule_URI    VARCHAR(512),
  Example_URI VARCHAR(512)
);

CREATE TABLE rule_pattern_nodeset (
  Rule_URI VARCHAR(512),
  NS_URI   VARCHAR(512),
  content  TEXT
);

CREATE TABLE information_mimetype (
  Information_URI VARCHAR(512),
  hasMimetype     VARCHAR(255)
);

CREATE TABLE information_encoding (
  Information_URI VARCHAR(512),
  hasEncoding     VARCHAR(255)
);

CREATE TABLE information_pretty_name_mapping (
  Information_URI    VARCHAR(512),
  hasReplacee        VARCHAR(255),
  hasShortPrettyName VARCHAR(255)
);

-- information_long_pretty_name: the long names of a pretty name mapping
CREATE TABLE information_long_pretty_name (
  Information_URI   VARCHAR(512),
  hasLongPrettyName TEXT
);

-- information_source_usage: read only by LoadProvenanceElement.xloadInformationReferenceSourceUsage
-- (nothing calls it; information.hasReferenceSourceUsage is used instead)
CREATE TABLE information_source_usage (
  Information_URI  VARCHAR(512),
  Source_usage_URI VARCHAR(512)
);

CREATE TABLE language_escape_character_sequence (
  Language_URI               VARCHAR(512),
  hasEscapeCharacterSequence VARCHAR(255)
);

CREATE TABLE document_publisher (
  Document_URI  VARCHAR(512),
  Publisher_URI VARCHAR(512)
);

CREATE TABLE inference_engine_rule (
  IE_URI VARCHAR(512),
  IR_URI VARCHAR(512)
);

CREATE TABLE organization_member (
  Organization_URI VARCHAR(512),
  Agent_URI        VARCHAR(512)
);

CREATE TABLE agent_inference_engine (
  Agent_URI VARCHAR(512),
  IE_URI    VARCHAR(512)
);

CREATE TABLE identified_thing_description (
  Identified_thing_URI VARCHAR(512),
  Description_URI      VARCHAR(512)
);

-- identified_thing_author: Author_Order is 1, 2, ... (numeric for ORDER BY)
CREATE TABLE identified_thing_author (
  Identified_thing_URI VARCHAR(512),
  Author_URI           VARCHAR(512),
  Author_Order         INT
);

-- all_*: registry lists (URI and name); all_sources also holds agents and documents,
-- all_agents every agent kind; nothing in the code writes all_software
CREATE TABLE all_identified_things (
  Identified_thing_URI VARCHAR(512),
  hasName              VARCHAR(255)
);

CREATE TABLE all_sources (
  Source_URI VARCHAR(512),
  hasName    VARCHAR(255)
);

CREATE TABLE all_agents (
  Agent_URI VARCHAR(512),
  hasName   VARCHAR(255)
);

CREATE TABLE all_documents (
  Document_URI VARCHAR(512),
  hasName      VARCHAR(255)
);

CREATE TABLE all_software (
  Software_URI VARCHAR(512),
  hasName      VARCHAR(255)
);

-- metadata_edit: edit history; isNew 1 = created, 0 = modified
CREATE TABLE metadata_edit (
  Identified_thing_URI    VARCHAR(512),
  Agent_URI               VARCHAR(512),
  hasModificationDateTime VARCHAR(64),
  isNew                   INT
);
